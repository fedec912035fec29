/*
 * Checks collision and scoring rules by calling Game.ball.update() directly after start(), with no
 * render, on balls placed at paddles, bricks, goals and edges. Other tests cover an empty save
 * file and drive frames through the menu and game over to check the result text and the saving of
 * the high score. Each assertion pins the exact speed, score, pool or life an update must leave.
 */
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

/** The rules the jobs rest on, each driven through Entity.update() on the entities create() makes. */
public class RulesTest extends GameHarness {

	@Test
	public void paddleReturnsSpeedUpOnlyBelowTenAndAimByContactPoint() {
		start();
		// At speed 10 the return flips the ball but keeps it at 10.
		ballAt(-298, 4, -10, 0);
		Game.ball.update();
		assertEquals(10f, Game.ball.speedX, 0);
		assertEquals(2f, Game.ball.speedY, 0);
		// At 9, player two's return becomes -9.045 (9 × 1.005), the contact at y 44 aims it at
		// 7.5, and player two is paid 10.
		ballAt(278, 44, 9, 0);
		Game.ball.update();
		assertEquals(-9.045f, Game.ball.speedX, 1e-4);
		assertEquals(7.5f, Game.ball.speedY, 0);
		assertEquals(10, Game.score2);
	}

	@Test
	public void poolIsPaidToWhoeverTouchedLast() {
		start();
		Game.firstserve = false;
		// Player two touched last, so this return pays the pool to score2, while player one earns
		// 10 for the hit and becomes the last toucher.
		Game.playertouchlast = false;
		Game.scorepool = 20;
		Game.balltouches = 1;
		ballAt(-298, 4, -5, 0);
		Game.ball.update();
		assertEquals(10, Game.score);
		assertEquals(50, Game.score2);
		assertEquals(0, Game.scorepool);
		assertTrue(Game.playertouchlast);

		Game.scorepool = 20;
		Game.balltouches = 1;
		// Player two returns the ball: 10 for the hit goes to score2, and the pool of 50 goes to
		// player one, who touched last.
		ballAt(278, 4, 5, 0);
		Game.ball.update();
		assertEquals(60, Game.score);
		assertEquals(60, Game.score2);

		// In multiplayer, with player two now the last toucher, both the hit and the pool go to
		// score2, from 60 to 120.
		Game.multiplayer = true;
		Game.scorepool = 20;
		Game.balltouches = 1;
		ballAt(278, 4, 5, 0);
		Game.ball.update();
		assertEquals(60, Game.score);
		assertEquals(120, Game.score2);
	}

	@Test
	public void brickFlipsOnlyTheAxisOfTheSideItIsHitOn() {
		start();
		Entity side = add("brick", 80, 0, 20, 40);
		// Left of the brick and moving right, the ball meets its left side, so only speedX flips;
		// the brick adds 10 to the pool and one touch.
		ballAt(58, 10, 5, 1);
		Game.ball.update();
		assertEquals(-5f, Game.ball.speedX, 0);
		assertEquals(1f, Game.ball.speedY, 0);
		assertFalse(Game.E.contains(side));
		assertEquals(10, Game.scorepool);
		assertEquals(1, Game.balltouches);
		verify(sound("hit_brick.wav")).play(1);

		add("brick", 80, 0, 20, 40);
		// Below the brick and moving up, the ball meets its bottom, so only speedY flips.
		ballAt(85, -22, 1, 5);
		Game.ball.update();
		assertEquals(1f, Game.ball.speedX, 0);
		assertEquals(-5f, Game.ball.speedY, 0);
	}

	@Test
	public void goalsBounceBackTakeALifeAndPayTheOtherSideDouble() {
		start();
		Game.scorepool = 20;
		Game.balltouches = 1;
		// A right goal takes one of player two's lives, sends the ball back and clears
		// playertouchlast; after the next return score2 stands at 10.
		ballAt(446, 0, 5, 0);
		Game.ball.update();
		assertEquals(90, Game.score);
		assertEquals(4, Game.life2);
		assertEquals(-5f, Game.ball.speedX, 0);
		assertFalse(Game.playertouchlast);
		verify(sound("player_hurt.ogg")).play(1);
		ballAt(-298, 4, -5, 0);
		Game.ball.update();
		assertEquals(10, Game.score2);

		Game.scorepool = 20;
		Game.musicpitch = 1.2f;
		// A left goal pays player two, takes a life from player one, sets the shake to 50 and
		// resets the 1.2 pitch to 1.
		ballAt(-446, 0, -5, 0);
		Game.ball.update();
		assertEquals(60, Game.score2);
		assertEquals(4, Game.life);
		assertEquals(5f, Game.ball.speedX, 0);
		assertEquals(50, Game.shake);
		assertEquals(1f, Game.musicpitch, 0);
	}

	@Test
	public void topAndBottomEdgesBounceTheBall() {
		start();
		ballAt(0, 218, 0, 5);
		Game.ball.update();
		assertEquals(-5f, Game.ball.speedY, 0);
		ballAt(0, -238, 0, -5);
		Game.ball.update();
		assertEquals(5f, Game.ball.speedY, 0);
	}

	@Test
	public void narratorNeedsABonusOver500OrOver1000OnAGoal() {
		start();
		Game.firstserve = false;
		// 49 with 10 touches on a return and 99 with 10 on a goal bring no narrator; 100 with 10
		// on a goal brings one.
		Game.scorepool = 49;
		Game.balltouches = 10;
		ballAt(-298, 4, -5, 0);
		Game.ball.update();
		assertEquals(0, count("narrator"));

		Game.scorepool = 99;
		Game.balltouches = 10;
		ballAt(446, 0, 5, 0);
		Game.ball.update();
		assertEquals(0, count("narrator"));
		Game.scorepool = 100;
		Game.balltouches = 10;
		ballAt(446, 0, 5, 0);
		Game.ball.update();
		assertEquals(1, count("narrator"));
	}

	@Test(expected = NumberFormatException.class)
	public void startFailsOnAnEmptySaveFile() {
		// Empty save text cannot be parsed as the high score.
		new FileHandle(save).writeString("", false);
		start();
	}

	@Test
	public void gameOverNamesTheWinnerInTwoPlayerAndRatesTheScoreInOnePlayer() {
		start();
		frame(Keys.S);
		frame(Keys.ENTER);
		endRound(0);
		// Sets the game-over timer to 150 so that this frame draws the result line.
		Game.wintimer = 150;
		frame();
		assertTrue(shown("Player 2 won!"));
		assertFalse(shown("Player 1 won!"));
		assertTrue(Game.player.alpha == 0 && Game.enemy.alpha == 1);

		// With the timer past 300, SPACE returns to the menu, where W picks one player.
		Game.wintimer = 301;
		frame(Keys.SPACE);
		frame(Keys.W);
		frame(Keys.ENTER);
		endRound(1500);
		Game.wintimer = 150;
		frame();
		assertTrue(shown("You're not that good, sorry <:("));
	}

	@Test
	public void highScoreIsKeptWhenNotBeatenOrInTwoPlayer() {
		new FileHandle(save).writeString("800", false);
		start();
		frame(Keys.ENTER);
		// 800 only equals the saved score, and the two-player round of 900 is not saved either.
		endRound(800);
		Game.wintimer = 301;
		frame(Keys.SPACE);
		frame(Keys.S);
		frame(Keys.ENTER);
		endRound(900);
		assertEquals(800, Game.highscore);
		assertEquals("800", new FileHandle(save).readString());
	}
}
