/*
 * Checks each behaviour a player sees, end to end. Main builds the window, start() runs create(),
 * and frame() with held keys runs render() once. After each frame the test reads Game's statics,
 * counts entities and verifies calls on the mocked sounds, font and GUI batch. Many tests
 * overwrite timers, scores or the ball between frames to reach a state quickly, so the order of
 * frames and assignments is part of each check.
 */
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.files.FileHandle;
import org.junit.Test;
import org.mockito.MockedConstruction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;

/** One test for each job of jobs.md, driven through Main, Game.create() and Game.render() frames. */
public class JobsTest extends GameHarness {

	@Test // job 1
	public void startOpensTheWindowLoadsResourcesAndShowsTheMenu() {
		List<Object> window = new ArrayList<Object>();
		// LwjglApplication is mocked so main opens no window; its constructor arguments are
		// captured: the Game, then title, width, height and a false flag.
		try(MockedConstruction<LwjglApplication> app = mockConstruction(LwjglApplication.class,
				(mock, context) -> window.addAll(context.arguments()))) {
			Main.main(new String[0]);
		}
		assertTrue(window.get(0) instanceof Game);
		assertEquals(Arrays.asList("PlatPong", 640, 480, false), window.subList(1, 5));

		// Written before start() because create() reads the high score from the save file.
		new FileHandle(save).writeString("1234", false);
		start();
		assertEquals(1234, Game.highscore);
		assertEquals(Arrays.asList("res/spritesheet.png"), textures);
		// Counts distinct sound paths, since the harness keeps one mock per path.
		assertEquals(28, sounds.size());
		for(String path : textures) assertTrue(path, new File(path).isFile());
		for(String path : sounds.keySet()) assertTrue(path, new File(path).isFile());
		// loop(0) starts each of the ten tracks looping at volume zero.
		for(int i = 1; i <= 10; i++) verify(sound(String.format("music_%02d.ogg", i))).loop(0);
		verify(sound("intro.ogg")).play(1.0f);

		frame();
		for(String text : new String[] {"PLAT PONG", "Press ENTER", "1 player", "2 player", "Made by Torvane - dev@studio.example"}) {
			assertTrue(text, shown(text));
		}
		// (270, 68) is the marker beside "1 player"; the next test finds it at (270, 38) once two
		// players is chosen.
		assertTrue(drawnAt(270, 68));
	}

	@Test // job 2
	public void menuKeysChooseOneOrTwoPlayers() {
		start();
		frame(Keys.S);
		assertTrue(Game.multiplayer);
		frame();
		assertTrue(drawnAt(270, 38) && !drawnAt(270, 68));
		frame(Keys.UP);
		assertFalse(Game.multiplayer);
		frame(Keys.DOWN);
		assertTrue(Game.multiplayer);
		frame(Keys.W);
		assertFalse(Game.multiplayer);
	}

	@Test // job 3
	public void enterStartsARoundWithBothWallsAndAServe() {
		start();
		// Leftovers from a lost round, which ENTER is expected to reset.
		Game.score = 70;
		Game.life = 0;
		Game.life2 = 2;
		Game.player.alpha = 0;
		frame(Keys.ENTER);
		assertTrue(Game.playing);
		assertEquals(Arrays.asList(5, 5, 0, 0), Arrays.asList(Game.life, Game.life2, Game.score, Game.score2));
		assertTrue(Game.player.alpha == 1 && Game.enemy.alpha == 1 && Game.ball.alpha == 1);
		assertEquals(72, count("brick"));
		// The serve can go either way, so only the size of speedX is checked.
		assertEquals(5, Math.abs(Game.ball.speedX), 0);
		assertTrue(shown("Score: 0"));
	}

	@Test // job 4
	public void onePlayerPaddleReturnsTheBallWhileTheAiChases() {
		start();
		startQuietRound();
		// The ball sits in front of player one's paddle moving left, so this frame returns it.
		ballAt(-298, 4, -5, 0);
		frame(Keys.W);
		assertTrue(Game.player.Y > -50);
		// 5 is reversed and scaled by 1.005; RulesTest shows that a ball already at 10 is not sped
		// up.
		assertEquals(5.025f, Game.ball.speedX, 1e-4);
		assertEquals(2f, Game.ball.speedY, 0);
		assertEquals(10, Game.score);
		verify(sound("hit_player.ogg")).play(1);

		ballAt(-10, -10, 0, 0);
		for(int i = 0; i < 100; i++) frame(Keys.UP);
		// A hundred frames of UP leave the paddle held near the top, between 130 and 140.
		assertTrue(Game.player.Y > 130 && Game.player.Y < 140);

		// The ball heads toward the enemy side at y 150; the assertion below checks that the AI
		// paddle has moved up.
		ballAt(100, 150, 5, 0);
		frame();
		assertTrue(Game.enemy.Y > -50);
		assertTrue(shown("Score: 10") && shown("HighScore: 0") && drawnAt(85, 440));
	}

	@Test // job 5
	public void twoPlayerKeysMoveOnePaddleEach() {
		start();
		frame(Keys.S);
		startQuietRound();
		// W moves player one up and DOWN moves player two down in the same frame.
		frame(Keys.W, Keys.DOWN);
		assertTrue(Game.player.Y > -50);
		assertTrue(Game.enemy.Y < -50);
		assertTrue(shown("Player one: 0") && shown("Player two: 0"));
		assertTrue(drawnAt(85, 440) && drawnAt(560, 440));
	}

	@Test // job 6
	public void starsSpawnAfter2500FramesAndTheBallCollectsThem() {
		start();
		startQuietRound();
		// Caps the stars at one and sets the timer to 2500; no star exists after the first frame,
		// and one exists after the third.
		Game.starcountmax = 1;
		Game.musictimer = 2500;
		frame();
		assertEquals(0, count("star"));
		frame();
		frame();
		assertEquals(1, count("star"));
		Entity star = Game.E.stream().filter(e -> e.ID.equals("star")).findFirst().get();
		star.X = 0;
		star.Y = 100;
		// The ball box overlaps the star moved to (0, 100), so the next frame collects it.
		ballAt(-9, 91, 0, 0);
		frame();
		assertFalse(Game.E.contains(star));
		assertEquals(0, Game.starcount);
		assertEquals(1, Game.scorepool);
		verify(sound("score.wav")).play(1);
	}

	@Test // job 7
	public void bigPoolBonusBringsTheNarrator() {
		start();
		startQuietRound();
		Game.firstserve = false;
		// A pool of 100 with 5 touches is paid on this return; RulesTest shows that 49 with 10
		// touches on a return brings no narrator.
		Game.scorepool = 100;
		Game.balltouches = 5;
		ballAt(-298, 4, -5, 0);
		frame();
		frame();
		Entity narrator = Game.E.stream().filter(e -> e.ID.equals("narrator")).findFirst().get();
		assertTrue(narrator.X < 0);
		assertEquals(1, narrator.alpha, 0);
		assertTrue(narrator.TW == 128 && narrator.TY >= 64 && narrator.TY <= 640);
		assertEquals(50, Game.E.stream().filter(e -> e.ID.equals("p_ball") && e.color_green == .8f).count());
		int voices = 0;
		for(Map.Entry<String, Sound> s : sounds.entrySet()) {
			// Sums the calls on every narrator sound mock, so exactly one voice line, whichever it
			// is, must have played.
			if(s.getKey().startsWith("res/narrator_")) voices += mockingDetails(s.getValue()).getInvocations().size();
		}
		assertEquals(1, voices);
	}

	@Test // job 8
	public void musicCameraParticlesAndBackgroundFollowThePlay() {
		start();
		startQuietRound();
		// At this timer value the first track is faded up while the second stays silent.
		Game.musictimer = 999;
		// With the ball at x 140, one frame leaves the camera at x 20 and zoom 1.15.
		ballAt(140, -10, 0, 0);
		frame();
		verify(sound("music_01.ogg")).setVolume(anyLong(), eq(1f));
		verify(sound("music_02.ogg"), never()).setVolume(anyLong(), eq(1f));
		assertEquals(20, Game.CAM.position.x, 1e-3);
		assertEquals(1.15f, Game.CAM.zoom, 1e-4);
		assertEquals(7, Game.EB.get(0).scaleX, 0);
		int trail = count("p_ball");
		frame();
		// Each frame adds five particles behind the ball.
		assertEquals(trail + 5, count("p_ball"));

		ballAt(-298, 4, -5, 0);
		frame();
		assertEquals(1.005f, Game.musicpitch, 1e-6);
		// A paddle return raises the pitch by 0.005 and sets a shake of 10; the tracks get the new
		// pitch on the following frame, checked on the tenth.
		assertEquals(10, Game.shake);
		frame();
		verify(sound("music_10.ogg")).setPitch(anyLong(), eq(1.005f));
		// A goal puts the pitch back to 1.
		ballAt(-446, 0, -5, 0);
		frame();
		assertEquals(1f, Game.musicpitch, 0);
	}

	@Test // job 9
	public void wallsRefillAfter5000FramesWhenTheBallCrossesTheCentre() {
		start();
		frame(Keys.ENTER);
		// At this timer value the bricks stay at 72 with the ball at x 50, then refill to 144 with
		// it at x 0, and the timer resets.
		Game.eventtimer = 5000;
		ballAt(50, 200, 0, 0);
		frame();
		assertEquals(72, count("brick"));
		ballAt(0, 200, 0, 0);
		frame();
		assertEquals(144, count("brick"));
		assertEquals(0, Game.eventtimer);
	}

	@Test // job 10
	public void losingTheLastLifeShowsGameOverUntilSpace() {
		start();
		frame(Keys.ENTER);
		Game.life = 1;
		ballAt(-446, 0, -5, 0);
		frame();
		assertFalse(Game.playing);
		assertTrue(Game.winscreen);
		assertTrue(Game.ball.alpha == 0 && Game.ball.speedX == 0 && Game.player.alpha == 0);
		assertEquals(0, count("brick"));
		// Game over clears the bricks and bursts 50 ball particles.
		assertEquals(50, count("p_ball"));
		verify(sound("music_05.ogg")).setVolume(anyLong(), eq(0f));

		// After 299 frames the SPACE frame still leaves the game-over screen up, and "Press SPACE"
		// is first drawn on the frame after.
		for(int i = 0; i < 299; i++) frame();
		frame(Keys.SPACE);
		assertTrue(Game.winscreen);
		assertTrue(shown("GAME OVER") && shown("Score: 0"));
		assertFalse(shown("Press SPACE"));
		frame();
		assertTrue(shown("Press SPACE"));
		// shown() reads every font call since create, so clearing makes the next check see only
		// the frame after SPACE.
		clearInvocations(game.font);
		frame(Keys.SPACE);
		assertFalse(Game.winscreen);
		assertTrue(shown("PLAT PONG"));
	}

	@Test // job 11
	public void beatenHighScoreIsSavedAndReadAtTheNextStart() {
		start();
		startQuietRound();
		// 500 beats the 0 read from the save file, so it is written back.
		endRound(500);
		assertEquals(500, Game.highscore);
		assertEquals("500", new FileHandle(save).readString());
		// Cleared so that the 500 below can only come from reading the file again.
		Game.highscore = 0;
		start();
		assertEquals(500, Game.highscore);
	}
}
