/*
 * Runs the game's create and render on mocked libGDX host objects, so tests can press keys, step
 * frames and inspect draws, sounds and the static Game state. setUpHost runs before each test. It
 * installs the Gdx mocks, points the save path at a temporary file, registers the construction
 * mocks and resets Game's statics. A test must then call start() before frame() or any helper that
 * reads Game.ball or the game's batches and font. closeHost ends the construction mocks after each
 * test.
 */
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import org.junit.After;
import org.junit.Before;
import org.mockito.MockedConstruction;
import org.mockito.invocation.Invocation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

/**
 * Runs the real Game and Entity with libGDX's host objects (graphics, input, audio, files, batches,
 * font, texture, camera) stood in for by mocks, so no native library or display is needed.
 */
public abstract class GameHarness {
	/**
	 * Set by start(); frame, shown and drawnAt read its sprite, spritegui and font fields.
	 */
	Game game;
	/**
	 * Key codes the mocked input reports as pressed; frame fills it for a single render.
	 */
	Set<Integer> held = new HashSet<Integer>();
	/**
	 * Holds one mock per sound path, so a test gets the same instance Game loaded and can verify
	 * its play, loop, volume or pitch calls.
	 */
	Map<String, Sound> sounds = new HashMap<String, Sound>();
	List<String> textures = new ArrayList<String>();
	List<MockedConstruction<?>> constructions = new ArrayList<MockedConstruction<?>>();
	File save;

	@Before
	public void setUpHost() throws Exception {
		// A real file seeded with "0", because start() parses its text as the high score and an
		// empty file makes start throw NumberFormatException.
		save = File.createTempFile("savedata", ".txt");
		save.deleteOnExit();
		new FileHandle(save).writeString("0", false);

		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getGL10()).thenReturn(mock(GL10.class));
		Gdx.input = mock(Input.class);
		// isKeyPressed answers from held, so only the keys passed to the current frame read as
		// down.
		when(Gdx.input.isKeyPressed(anyInt())).thenAnswer(i -> held.contains(i.getArgument(0)));
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenAnswer(i ->
				sounds.computeIfAbsent(((FileHandle) i.getArgument(0)).path(), path -> mock(Sound.class)));
		Gdx.files = mock(Files.class);
		// Only the save path is sent to the temp file; every other local path opens the real file
		// relative to the working directory.
		when(Gdx.files.local(anyString())).thenAnswer(i -> {
			String path = i.getArgument(0);
			return new FileHandle(path.equals("data/savedata.txt") ? save : new File(path));
		});

		constructions.add(mockConstruction(SpriteBatch.class));
		constructions.add(mockConstruction(BitmapFont.class));
		// Records each texture path so a test can check which images were loaded and that they
		// exist on disk.
		constructions.add(mockConstruction(Texture.class,
				(texture, context) -> textures.add(((FileHandle) context.arguments().get(0)).path())));
		constructions.add(mockConstruction(OrthographicCamera.class, (camera, context) -> {
			// Gives each mocked camera a real Vector3, since the game and the tests read and write
			// CAM.position coordinates.
			Field position = Camera.class.getField("position");
			position.setAccessible(true);
			position.set(camera, new Vector3());
		}));

		// Game keeps scores, lives, timers and entity lists in statics that outlive a test, so
		// they are put back to start values here; Random(7) makes spawn positions repeat from run
		// to run.
		Game.E.clear();
		Game.EB.clear();
		Game.score = 0;
		Game.score2 = 0;
		Game.life = 5;
		Game.life2 = 5;
		Game.starcount = 0;
		Game.starcountmax = 20000;
		Game.highscore = 0;
		Game.shake = 0;
		Game.playing = false;
		Game.winscreen = false;
		Game.wintimer = 0;
		Game.multiplayer = false;
		Game.playertouchlast = true;
		Game.firstserve = true;
		Game.scorepool = 0;
		Game.balltouches = 0;
		Game.balltouchscorefloat = 1;
		Game.musictimer = 0;
		Game.eventtimer = 0;
		Game.musicpitch = 1F;
		Game.random = new Random(7);
	}

	@After
	public void closeHost() {
		// Each construction mock stays in force on this thread until closed; closing here lets the
		// next test register them again.
		for(MockedConstruction<?> construction : constructions) construction.close();
	}

	void start() {
		game = new Game();
		game.create();
	}

	void frame(int... keys) {
		held.clear();
		for(int key : keys) held.add(key);
		// Only the two batches are cleared, so drawnAt sees this frame's draws, while shown still
		// sees every font call since create unless a test clears the font itself.
		clearInvocations(game.sprite, game.spritegui);
		game.render();
		// Releases the keys so frames() and later calls run with nothing pressed.
		held.clear();
	}

	void frames(int count) {
		for(int i = 0; i < count; i++) frame();
	}

	/** ENTER on the menu, then the ball is stopped at the centre with the brick walls removed. */
	void startQuietRound() {
		frame(Input.Keys.ENTER);
		// Clearing the bricks and parking the ball at (-10, -10) with zero speed leaves nothing to
		// bounce off until a test moves the ball.
		removeAll("brick");
		ballAt(-10, -10, 0, 0);
	}

	/** Player one's last life is gone with this score: the next frame ends the round. */
	void endRound(int score) {
		Game.score = score;
		// Zero lives with no frame run yet; the render that follows sees them and ends the round.
		Game.life = 0;
		frame();
	}

	void ballAt(float x, float y, float speedX, float speedY) {
		Game.ball.X = x;
		Game.ball.Y = y;
		Game.ball.speedX = speedX;
		Game.ball.speedY = speedY;
	}

	Entity add(String id, float x, float y, float w, float h) {
		Entity e = new Entity(id);
		e.X = x;
		e.Y = y;
		e.W = w;
		e.H = h;
		Game.E.add(e);
		return e;
	}

	int count(String id) {
		int n = 0;
		for(Entity e : Game.E) if(e.ID.equals(id)) n++;
		return n;
	}

	void removeAll(String id) {
		Game.E.removeIf(e -> e.ID.equals(id));
	}

	boolean shown(String text) {
		// Scans every recorded drawMultiLine call on the font for an argument 1 equal to text
		// exactly, so "Score: 1" does not match "Score: 10".
		for(Invocation call : mockingDetails(game.font).getInvocations()) {
			if(call.getMethod().getName().equals("drawMultiLine") && text.equals(call.getArgument(1).toString())) return true;
		}
		return false;
	}

	/** Whether the last frame drew a menu marker or life pip at this screen position. */
	boolean drawnAt(float x, float y) {
		for(Invocation call : mockingDetails(game.spritegui).getInvocations()) {
			Object[] args = call.getArguments();
			// Only the 10-argument draw overload is checked, with arguments 1 and 2 as x and y;
			// the float parameters box to Float, so equals needs an exact match, e.g. 270 matches
			// only 270.0f.
			if(args.length == 10 && args[1].equals(x) && args[2].equals(y)) return true;
		}
		return false;
	}

	Sound sound(String name) {
		// Sounds are keyed by the path handed to newSound, which begins with "res/".
		return sounds.get("res/" + name);
	}
}
