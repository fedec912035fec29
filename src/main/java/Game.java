/*
 * Runs a two-paddle ball game on libGDX with lives, scores, a saved high score and layered looping
 * music. create loads the sprite sheet, the saved data, every sound and the paddles, ball and
 * background grid. Each render call then moves the camera after the ball and reads the keys. While
 * playing it steers the paddles, the computer opponent, the particles and the music; otherwise it
 * runs the title or game-over screen. It then updates and draws every entity and the HUD. Static
 * fields hold the state that resetgame, hitparticle and narrate share; loaddata must fill SD
 * before create parses the high score.
 */
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Random;

class Game implements ApplicationListener{
	SpriteBatch sprite;
	SpriteBatch spritegui;
	TextureRegion spriteregion;
	
	BitmapFont font;
	Texture spritesheet;
	
/**
 * Handle to data/savedata.txt; set by loaddata and rewritten by savedata.
 */
public static FileHandle savedata;
public static String savedatastring;
/**
 * Whitespace-separated tokens of the save file; index 0 holds the high score as decimal text.
 */
public static String[] SD;
public static Random random = new Random();

public static final int WIDTH = 640;
public static final int HEIGHT = 480;
public static OrthographicCamera CAM;
/**
 * World entities drawn through the camera, in list order, so anything inserted at index 0 is drawn
 * first and ends up beneath later entries.
 */
public static ArrayList<Entity> E = new ArrayList<Entity>();
/**
 * Background tiles, drawn by spritegui without the camera projection, so they stay fixed on
 * screen.
 */
public static ArrayList<Entity> EB = new ArrayList<Entity>();

public static Entity player;
public static Entity enemy;
public static Entity ball;

public static int score = 0;
public static int score2 = 0;
public static int life = 5;
public static int life2 = 5;

/**
 * Stars spawned this round; spawning stops once it reaches starcountmax, and resetgame sets it
 * back to 0.
 */
public static int starcount = 0;
public static int starcountmax = 20000;

public static int highscore = 0;
/**
 * Frames of camera jitter left; render lowers it by one per frame.
 */
public static int shake = 0;

public static boolean playing = false;
public static boolean winscreen = false;
/**
 * Frames spent on the game-over screen; its text appears in timed stages and SPACE is accepted
 * only after 300 frames.
 */
public static int wintimer = 0;
public static boolean multiplayer = false;

public static boolean playertouchlast = true;
public static boolean firstserve = true;
public static int scorepool = 0;
public static int balltouches = 0;
public static float balltouchscorefloat = 1;

/**
 * Frames since the round started; drives the staged music fade-in and the start of star spawning.
 */
public static int musictimer = 0;
/**
 * Frames since the last brick event; reset by each event and by resetgame.
 */
public static int eventtimer = 0;
	
public static Sound s_intro;
public static Sound ss_score;
public static Sound s_hitplayer;
public static Sound s_hitenemy;
public static Sound s_hitbrick;
public static Sound s_hitwall;
public static Sound s_playerhurt;

public static Sound s_n01;
public static Sound s_n02;
public static Sound s_n03;
public static Sound s_n04;
public static Sound s_n05;
public static Sound s_n06;
public static Sound s_n07;
public static Sound s_n08;
public static Sound s_n09;
public static Sound s_n10;
public static Sound s_n11;

public static Sound music01;
public static Sound music02;
public static Sound music03;
public static Sound music04;
public static Sound music05;
public static Sound music06;
public static Sound music07;
public static Sound music08;
public static Sound music09;
public static Sound music10;

/**
 * Instance ids returned by loop(); setVolume and setPitch need them to address that running loop.
 */
public static long s_music01;
public static long s_music02;
public static long s_music03;
public static long s_music04;
public static long s_music05;
public static long s_music06;
public static long s_music07;
public static long s_music08;
public static long s_music09;
public static long s_music10;

public static long s_score;

public static float musicpitch = 1F;
/**
 * Pitch last sent to the music loops, so setPitch is only called on frames where musicpitch
 * changed.
 */
float musicpitchlast = 1F;

/**
 * Scratch reference reused by create and event while building entities.
 */
Entity e;

	public void create() {
		sprite = new SpriteBatch();
		spritegui = new SpriteBatch();
		font = new BitmapFont();
		
		spritesheet = new Texture(Gdx.files.local("res/spritesheet.png"));
		
		CAM = new OrthographicCamera(WIDTH, HEIGHT);
		CAM.position.set(0, 0, 0);
		
		// Must run before SD is read; parseInt throws NumberFormatException if the first token is
		// not an integer, e.g. when the file starts with whitespace and split yields an empty
		// first token.
		loaddata();
		highscore = Integer.parseInt(SD[0]);

		s_intro = Gdx.audio.newSound(Gdx.files.local("res/intro.ogg"));
		s_hitplayer = Gdx.audio.newSound(Gdx.files.local("res/hit_player.ogg"));
		s_hitenemy = Gdx.audio.newSound(Gdx.files.local("res/hit_enemy.ogg"));
		s_hitbrick = Gdx.audio.newSound(Gdx.files.local("res/hit_brick.wav"));
		s_hitwall = Gdx.audio.newSound(Gdx.files.local("res/hit_wall.wav"));
		s_playerhurt = Gdx.audio.newSound(Gdx.files.local("res/player_hurt.ogg"));
		music01 = Gdx.audio.newSound(Gdx.files.local("res/music_01.ogg"));
		music02 = Gdx.audio.newSound(Gdx.files.local("res/music_02.ogg"));
		music03 = Gdx.audio.newSound(Gdx.files.local("res/music_03.ogg"));
		music04 = Gdx.audio.newSound(Gdx.files.local("res/music_04.ogg"));
		music05 = Gdx.audio.newSound(Gdx.files.local("res/music_05.ogg"));
		music06 = Gdx.audio.newSound(Gdx.files.local("res/music_06.ogg"));
		music07 = Gdx.audio.newSound(Gdx.files.local("res/music_07.ogg"));
		music08 = Gdx.audio.newSound(Gdx.files.local("res/music_08.ogg"));
		music09 = Gdx.audio.newSound(Gdx.files.local("res/music_09.ogg"));
		music10 = Gdx.audio.newSound(Gdx.files.local("res/music_10.ogg"));
		s_n01 = Gdx.audio.newSound(Gdx.files.local("res/narrator_ballslingermcgee.wav"));
		s_n02 = Gdx.audio.newSound(Gdx.files.local("res/narrator_beavermania.wav"));
		s_n03 = Gdx.audio.newSound(Gdx.files.local("res/narrator_beefcake.wav"));
		s_n04 = Gdx.audio.newSound(Gdx.files.local("res/narrator_crybaby.wav"));
		s_n05 = Gdx.audio.newSound(Gdx.files.local("res/narrator_extreme.wav"));
		s_n06 = Gdx.audio.newSound(Gdx.files.local("res/narrator_neato.wav"));
		s_n07 = Gdx.audio.newSound(Gdx.files.local("res/narrator_nutjuggler.wav"));
		s_n08 = Gdx.audio.newSound(Gdx.files.local("res/narrator_radical1.wav"));
		s_n09 = Gdx.audio.newSound(Gdx.files.local("res/narrator_radical2.wav"));
		s_n10 = Gdx.audio.newSound(Gdx.files.local("res/narrator_urlicious.wav"));
		s_n11 = Gdx.audio.newSound(Gdx.files.local("res/narrator_woah.wav"));
		ss_score = Gdx.audio.newSound(Gdx.files.local("res/score.wav"));
		
		// All ten music layers start looping at once at volume 0, so they stay in sync; render
		// later raises each one to full volume at its own musictimer mark.
		s_music01 = music01.loop(0);
		s_music02 = music02.loop(0);
		s_music03 = music03.loop(0);
		s_music04 = music04.loop(0);
		s_music05 = music05.loop(0);
		s_music06 = music06.loop(0);
		s_music07 = music07.loop(0);
		s_music08 = music08.loop(0);
		s_music09 = music09.loop(0);
		s_music10 = music10.loop(0);
		
		s_intro.play(1.0f);
		
		player = new Entity("player");
			// Paddle rectangles are 15 by 100 and start with their top at -50 + 100 = 50, so each
			// paddle is centred on y = 0.
			player.X = -315;
			player.Y = -50;
			player.W = 15;
			player.H = 100;
			player.drag = 0.8f;
			E.add(player);
		enemy = new Entity("enemy");
			enemy.X = 300;
			enemy.Y = -50;
			enemy.W = 15;
			enemy.H = 100;
			enemy.drag = 0.8f;
			E.add(enemy);
		ball = new Entity("ball");
			ball.X = -10;
			ball.Y = -10;
			ball.W = 20;
			ball.H = 20;
			ball.speedX = -0f;
			ball.speedY = -0f;
			// The ball starts hidden and still until ENTER starts a round.
			ball.alpha = 0;
			E.add(ball);
			
		//Background
		for(int i=0;i<32;i++){
			for(int j=0;j<25;j++){
				e = new Entity("background");
				e.X = i*20;
				e.Y = j*20;
				e.alpha = 0.15F;
				EB.add(e);
			}
		}
		// Two invisible entries are inserted at the head of E; with alpha 0 the draw loop skips
		// them.
		e = new Entity("null");
			e.alpha = 0;
			E.add(0, e);
		e = new Entity("null");
			e.alpha = 0;
			E.add(0, e);
	}
	
	public void resize(int x, int y){}
	
	public void render(){
		GL10 gl = Gdx.graphics.getGL10();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The combined matrix is computed here, before this frame sets position and zoom below, so
		// camera changes show on the next frame.
		CAM.update();
		CAM.apply(gl);
		
		// Pushes a new pitch to every running loop only when it differs from the last frame.
		if(musicpitchlast != musicpitch){
			music01.setPitch(s_music01, musicpitch);
			music02.setPitch(s_music02, musicpitch);
			music03.setPitch(s_music03, musicpitch);
			music04.setPitch(s_music04, musicpitch);
			music05.setPitch(s_music05, musicpitch);
			music06.setPitch(s_music06, musicpitch);
			music07.setPitch(s_music07, musicpitch);
			music08.setPitch(s_music08, musicpitch);
			music09.setPitch(s_music09, musicpitch);
			music10.setPitch(s_music10, musicpitch);
		}
		musicpitchlast = musicpitch;
		
		if(shake > 0){
			// Follows the ball centre at one tenth scale and adds a random offset from -10 to 9
			// per axis; a ball centre at 200 gives an x between 10 and 29.
			CAM.position.set((ball.X+ball.W/2)/10-10+random.nextInt(20), (ball.Y+ball.H/2)/10-10+random.nextInt(20), 0);
			shake--;
		} else {
			// Follows the ball centre at 1/7.5 scale, so a ball centre at x = 300 puts the camera
			// at x = 40.
			CAM.position.set((ball.X+ball.W/2)/7.5f, (ball.Y+ball.H/2)/7.5f, 0);
		}
		// Both branches give zoom = 1 + |ball centre x| / 1000; a centre at 250 or at -250 gives
		// 1.25, which shows more of the world as the ball nears either end.
		if(ball.X + ball.W/2 > 0){
			CAM.zoom = 1-(ball.X + ball.W/2)/1000*-1;
		} else {
			CAM.zoom = 1-(ball.X + ball.W/2)/1000;
		}
		
		boolean k_UP = Gdx.input.isKeyPressed(Keys.UP);
		boolean k_DOWN = Gdx.input.isKeyPressed(Keys.DOWN);
		boolean k_W = Gdx.input.isKeyPressed(Keys.W);
		boolean k_S = Gdx.input.isKeyPressed(Keys.S);
		boolean k_ENTER = Gdx.input.isKeyPressed(Keys.ENTER);
		boolean k_SPACE = Gdx.input.isKeyPressed(Keys.SPACE);
		
		if(playing == true){
			eventtimer++;
			// A brick wave is spawned only after 5000 frames and only while the ball's x is
			// strictly between -10 and 10, so the bricks never appear on top of a ball far off
			// centre.
			if(eventtimer > 5000){
				if(ball.X < 10 && ball.X > -10){
					eventtimer = 0;
					event("bricksonbothsides");
				}
			}
			
			// Five white trail particles per frame, each 6 by 6 and centred on the ball;
			// nextFloat()+nextInt(2)-1 gives a speed in [-1, 1).
			for(int i=0;i<5;i++){
				e = new Entity("p_ball");
				e.X = ball.X + ball.W/2-3;
				e.Y = ball.Y + ball.H/2-3;
				e.W = 6;
				e.H = 6;
				e.drag = 0.975f;
				
				e.speedR = random.nextFloat()+random.nextInt(2)-1;
				e.speedX = random.nextFloat()+random.nextInt(2)-1;
				e.speedY = random.nextFloat()+random.nextInt(2)-1;
				e.color_red = 1f;
				e.color_green = 1f;
				e.color_blue = 1f;
				E.add(0, e);
			}
			
			// Stars start appearing once musictimer passes 2500, one per frame, within x in [-300,
			// 299] and y in [-200, 199].
			if(starcount < starcountmax){
				if(musictimer > 2500){
					e = new Entity("star");
					e.X = random.nextInt(600)-300;
					e.Y = random.nextInt(400)-200;
					e.W = 2;
					e.H = 2;
					e.drag = 0.8f;
					e.color_red = 1f;
					e.color_green = 0.95f;
					e.color_blue = 0.75f;
					E.add(0, e);
					starcount++;
				}
			}

			musictimer++;
			// Each later music layer is raised at its own frame mark, 1000 for the first and up to
			// 20000 for the last; an == test means each mark fires only on that exact frame.
			if(musictimer == 1000){
				music01.setVolume(s_music01, 1);
			} else if(musictimer == 2000){
				music02.setVolume(s_music02, 1);
			} else if(musictimer == 4000){
				music03.setVolume(s_music03, 1);
			} else if(musictimer == 6000){
				music04.setVolume(s_music04, 1);
			} else if(musictimer == 8000){
				music05.setVolume(s_music05, 1);
			} else if(musictimer == 10000){
				music06.setVolume(s_music06, 1);
			} else if(musictimer == 12000){
				music07.setVolume(s_music07, 1);
			} else if(musictimer == 14000){
				music08.setVolume(s_music08, 1);
			} else if(musictimer == 16000){
				music09.setVolume(s_music09, 1);
			} else if(musictimer == 20000){
				music10.setVolume(s_music10, 1);
			}
			
			// In single-player the arrow keys also move the left paddle; in multiplayer they
			// belong to the right paddle.
			if(k_W || (!multiplayer && k_UP)) player.speedY += 1.5;
			if(k_S || (!multiplayer && k_DOWN)) player.speedY -= 1.5;
			// Stops upward movement once the paddle bottom passes 132, that is its top passes 232,
			// and downward movement below -230; a paddle already moving away from the edge keeps
			// its speed.
			if(player.Y > 132 && player.speedY > 0){
				player.speedY = 0;
			} else if(player.Y < -230 && player.speedY < 0){
				player.speedY = 0;
			}
			
			if(multiplayer){
				if(k_UP) enemy.speedY += 1.5;
				if(k_DOWN) enemy.speedY -= 1.5;
				if(enemy.Y > 132 && enemy.speedY > 0){
					enemy.speedY = 0;
				} else if(enemy.Y < -230 && enemy.speedY < 0){
					enemy.speedY = 0;
				}
			} else {
				// While the ball is left of x = 20 or moving left, the opponent drifts slowly
				// toward centring itself on y = 0; otherwise it chases the ball centre at 3.25 per
				// frame.
				if(ball.X < 20 || ball.speedX < 0){
					if(enemy.Y + enemy.H/2 > 0){
						enemy.speedY -= 0.5;
					} else if(enemy.Y + enemy.H/2 < 0){
						enemy.speedY += 0.5;
					}
				} else {
					if(ball.Y + ball.H/2 > enemy.Y + enemy.H/2){
						enemy.speedY += 3.25;
					} else if(ball.Y + ball.H/2 < enemy.Y + enemy.H/2){
						enemy.speedY -= 3.25;
					}	
				}
				if(enemy.Y > 132 && enemy.speedY > 0){
					enemy.speedY = 0;
				} else if(enemy.Y < -230 && enemy.speedY < 0){
					enemy.speedY = 0;
				}
			}
		} else {
			// Menu input: SPACE leaves the game-over screen only after 300 frames, W or UP picks
			// one player, S or DOWN picks two, and ENTER starts a round; only the first matching
			// branch runs per frame.
			if(k_SPACE && winscreen == true && wintimer > 300){
				winscreen = false;
			} else if(k_W && winscreen == false || k_UP && winscreen == false){
				multiplayer = false;
			} else if(k_S && winscreen == false || k_DOWN && winscreen == false){
				multiplayer = true;
			} else if(k_ENTER && winscreen == false){
				// Restores both lives and scores, shows both paddles and spawns the opening brick
				// walls before serving.
				life = 5;
				life2 = 5;
				firstserve = true;
				player.Y = -50;
				enemy.Y = -50;
				score = 0;
				score2 = 0;
				player.alpha = 1;
				enemy.alpha = 1;
				event("bricksonbothsides");
				ball.alpha = 1;
				playing = true;
					// Serves left or right at 5 per frame; the vertical speed is in [1, 5) with a
					// random sign.
					if(random.nextInt(2) == 1){
						ball.speedX = 5;
					} else {
						ball.speedX = -5;
					}
					if(random.nextInt(2) == 1){
						ball.speedY = random.nextFloat() + random.nextInt(4) + 1;
					} else {
						ball.speedY = (random.nextFloat() + random.nextInt(4) + 1)*-1;
					}
			}
		}
		
		spritegui.begin();
		
		spriteregion = new TextureRegion(spritesheet, 0, 0, 64, 64);
		//----BG----
		for(int i=0;i<EB.size();i++){
			Entity e = EB.get(i);
			
			e.update();
			
			spritegui.setColor(e.color_red, e.color_green, e.color_blue, e.alpha);
			// The origin arguments equal the screen centre (320, 240) minus the tile position, so
			// any rotation turns each tile around the screen centre.
			spritegui.draw(spriteregion, e.X, e.Y, -e.X + 320F, -e.Y + 240F, e.W, e.H, e.scaleX, e.scaleY, e.R);
		}
		spritegui.end();
		
		sprite.setProjectionMatrix(CAM.combined);
		sprite.begin();
		
		spriteregion = new TextureRegion(spritesheet, 0, 0, 64, 64);
		sprite.setColor(0.5F, 1F, 1F, 1);
		// Arena outline in world units: cyan lines at x = -335 and 330, red 15-wide bars at -465
		// and 450, and orange bars along y = 240 and -245, each stretched from the 64 by 64
		// region.
		sprite.draw(spriteregion, -335, -245, 5, 5, 5, 490, 1F, 1F, 0);
		sprite.draw(spriteregion, 330, -245, 5, 5, 5, 490, 1F, 1F, 0);
		sprite.setColor(1F, 0F, 0F, 1);
		sprite.draw(spriteregion, -465, -245, 5, 5, 15, 490, 1F, 1F, 0);
		sprite.draw(spriteregion, 450, -245, 5, 5, 15, 490, 1F, 1F, 0);
		sprite.setColor(1F, 0.7F, 0.2F, 1);
		sprite.draw(spriteregion, -465, 240, 5, 5, 930, 5, 1F, 1F, 0);
		sprite.draw(spriteregion, -465, -245, 5, 5, 930, 5, 1F, 1F, 0);
		
		// Every entity is updated before any is drawn, so a frame never draws some entities moved
		// and others not yet moved.
		for(int i=0;i<E.size();i++){
			Entity e = E.get(i);
			
			e.update();
		}
		for(int i=0;i<E.size();i++){
			Entity e = E.get(i);
			
			// Entities with alpha 0, such as the hidden ball or a lost paddle, are skipped, though
			// they were still updated above.
			if(e.alpha > 0){				
				sprite.setColor(e.color_red, e.color_green, e.color_blue, e.alpha);
				// Each entity draws its own sprite-sheet rectangle, scaled and rotated about its
				// centre.
				spriteregion = new TextureRegion(spritesheet, e.TX, e.TY, e.TW, e.TH);
				sprite.draw(spriteregion, e.X, e.Y, e.W/2, e.H/2, e.W, e.H, e.scaleX, e.scaleY, e.R);
			}
		}
		sprite.end();
		spritegui.begin();

		if(winscreen == true){
			
		}
		
		if(playing == true){
			spriteregion = new TextureRegion(spritesheet, 0, 0, 64, 64);
			spritegui.setColor(0F, 1F, 0F, 1);
			
			if(multiplayer == true){
				font.setColor(1, 1, 1, 1);
				font.setScale(1, 1);
				font.drawMultiLine(spritegui, "Player one: "+Integer.toString(score), 25, 470);
				font.drawMultiLine(spritegui, "Player two: "+Integer.toString(score2), 500, 470);
				
				// Player two's lives are checked first in multiplayer; reaching 0 ends the round
				// through resetgame(false), which sets playing to false so the next frame skips
				// this block.
				if(life2 > 0){
					spritegui.draw(spriteregion, 500, 440, 5, 5, 10, 10, 1F, 1F, 0);
				} else {
					resetgame(false);
				}
				// One 10 by 10 pip per life, 15 units apart, for up to five lives.
				if(life2 > 1) spritegui.draw(spriteregion, 515, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life2 > 2) spritegui.draw(spriteregion, 530, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life2 > 3) spritegui.draw(spriteregion, 545, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life2 > 4) spritegui.draw(spriteregion, 560, 440, 5, 5, 10, 10, 1F, 1F, 0);
				
				if(life > 0){
					spritegui.draw(spriteregion, 25, 440, 5, 5, 10, 10, 1F, 1F, 0);
				} else {
					resetgame(true);
				}
				if(life > 1) spritegui.draw(spriteregion, 40, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life > 2) spritegui.draw(spriteregion, 55, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life > 3) spritegui.draw(spriteregion, 70, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life > 4) spritegui.draw(spriteregion, 85, 440, 5, 5, 10, 10, 1F, 1F, 0);
			} else {
				font.setColor(1, 1, 1, 1);
				font.setScale(1, 1);
				font.drawMultiLine(spritegui, "Score: "+Integer.toString(score), 25, 470);
				font.drawMultiLine(spritegui, "HighScore: "+Integer.toString(highscore), 500, 470);
				
				if(life > 0){
					spritegui.draw(spriteregion, 25, 440, 5, 5, 10, 10, 1F, 1F, 0);
				} else {
					resetgame(true);
				}
				if(life > 1) spritegui.draw(spriteregion, 40, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life > 2) spritegui.draw(spriteregion, 55, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life > 3) spritegui.draw(spriteregion, 70, 440, 5, 5, 10, 10, 1F, 1F, 0);
				if(life > 4) spritegui.draw(spriteregion, 85, 440, 5, 5, 10, 10, 1F, 1F, 0);
			}
		} else if(winscreen == true) {
			wintimer++;
			// Title colours pick each channel from 50 to 254 out of 255 every frame, so the text
			// flickers.
			if(wintimer > 100 ) font.setColor((random.nextInt(205)+50)/255F, (random.nextInt(205)+50)/255F, (random.nextInt(205)+50)/255F, 1);
			if(wintimer > 100 ) font.setScale(3, 3);
			
			if(wintimer > 100  ) font.drawMultiLine(spritegui, "GAME OVER", 190, 430);
			
			font.setColor(1, 1, 1, 1);
			font.setScale(2, 2);
			if(wintimer > 150 ){
				// A tie in lives goes to player 1. In single-player only player 1's lives run out,
				// so life is usually below life2 and the score message shows instead.
				if(life >= life2){
					font.drawMultiLine(spritegui, "Player 1 won!", 230, 370);
				} else {
					if(multiplayer == true){
						font.drawMultiLine(spritegui, "Player 2 won!", 230, 370);
					} else if(score > 200000){
						font.drawMultiLine(spritegui, "YOU'RE THE BEST OF THE BEST!", 110, 370);
					} else if(score > 150000){
						font.drawMultiLine(spritegui, "STAPH! STAP EHT NAO!!", 180, 370);
					} else if(score > 100000){
						font.drawMultiLine(spritegui, "Holy hell man...", 180, 370);
					} else if(score > 80000){
						font.drawMultiLine(spritegui, "Oh my god! You're wonderful!", 150, 370);
					} else if(score > 50000){
						font.drawMultiLine(spritegui, "UR gosh dang good!", 170, 370);
					} else if(score > 40000){
						font.drawMultiLine(spritegui, "Heck, you're pretty good!", 160, 370);
					}  else if(score > 20000){
						font.drawMultiLine(spritegui, "Aww yes!", 210, 370);
					} else if(score > 10000){
						font.drawMultiLine(spritegui, "Keep it up!", 170, 370);
					} else if(score > 8000){
						font.drawMultiLine(spritegui, "Neato!", 200, 370);
					}  else if(score > 5000){
						font.drawMultiLine(spritegui, "Good", 200, 370);
					} else if(score > 3500){
						font.drawMultiLine(spritegui, "Alrighty", 200, 370);
					} else if(score > 2000){
						font.drawMultiLine(spritegui, "Meh", 220, 370);
					} else if(score > 1000){
						font.drawMultiLine(spritegui, "You're not that good, sorry <:(", 150, 370);
					}
				}
			}
			font.setScale(1, 1);
			// Score lines appear after 225 and 250 frames, showing both scores in multiplayer or
			// score and high score in single-player.
			if(wintimer > 225 ) if(multiplayer == true) font.drawMultiLine(spritegui, "Player 1 score: "+score, 230, 330);
			if(wintimer > 225 ) if(multiplayer == false) font.drawMultiLine(spritegui, "Score: "+score, 230, 330);
			if(wintimer > 250 ) if(multiplayer == true) font.drawMultiLine(spritegui, "Player 2 score: "+score2, 230, 300);
			if(wintimer > 250 ) if(multiplayer == false) font.drawMultiLine(spritegui, "Highscore: "+highscore, 230, 300);
			font.setScale(2, 2);
			if(wintimer > 300 ) font.drawMultiLine(spritegui, "Press SPACE", 230, 125);
		} else {
			// Resets the game-over timer while on the title screen, so the next game-over screen
			// starts its staged reveal from zero.
			wintimer = 0;
			
			font.setColor((random.nextInt(205)+50)/255F, (random.nextInt(205)+50)/255F, (random.nextInt(205)+50)/255F, 1);
			font.setScale(5, 5);
			
			font.drawMultiLine(spritegui, "PLAT PONG", 115, 380);
			
			font.setColor(1, 1, 1, 1);
			font.setScale(2, 2);
			font.drawMultiLine(spritegui, "Press ENTER", 220, 125);
			
			font.setScale(1, 1);
			font.drawMultiLine(spritegui, "1 player", 290, 80);
			font.drawMultiLine(spritegui, "2 player", 290, 50);
			font.drawMultiLine(spritegui, "Made by Torvane - dev@studio.example", 368, 17);
			spritegui.setColor(1F, 0.8F, 0.2F, 1);
			spriteregion = new TextureRegion(spritesheet, 0, 0, 64, 64);
			// Marks the selected mode with a square beside the "2 player" line (y 38) or the "1
			// player" line (y 68).
			if(multiplayer == true){
				spritegui.draw(spriteregion, 270, 38, 5, 5, 10, 10, 1F, 1F, 0);
			}else{
				spritegui.draw(spriteregion, 270, 68, 5, 5, 10, 10, 1F, 1F, 0);
			}
			
		}
		
		spritegui.end();
	}
	
	public void pause(){}
	
	public void resume(){}
	
	public void dispose(){}
	
	public static void savedata(){
		//----------------------------------SAVE----------------------------------	
		savedatastring = "";
		// Joins the tokens with single spaces; SD = {"1200", "3"} gives "1200 3".
		for(int i=0;i<SD.length;i++) if(i==0) savedatastring = SD[i];
											else savedatastring = savedatastring+" "+SD[i];
		
		// false overwrites the whole file instead of appending to it.
		savedata.writeString(savedatastring, false);
		System.out.println("DATA SAVED: " + savedatastring);
	}
	
	public static void loaddata(){
		//----------------------------------LOAD----------------------------------
		savedata = Gdx.files.local("data/savedata.txt");
		savedatastring = savedata.readString();
		
		// Splits on runs of whitespace, so "1200  3\n" gives {"1200", "3"}.
		SD = savedatastring.split("\\s+");
		//SD[0] = highscore


			//----------------------------------DEBUG----------------------------------
			System.out.print("DATA LOADED: ");
			for(int i=0;i<SD.length;i++) System.out.print(SD[i]+" ");
			System.out.println("");
	}
	
	/**
	 * Spawns amount particles at (x, y), 7.5 units square, with each speed in [-4, 4) and the
	 * given colour, inserted at the head of E so they draw beneath the other entities.
	 */
	public static void hitparticle(float x, float y, int amount, float r, float g, float b){
		Random random = new Random();
		
		for(int i=0;i<amount;i++){
			Entity e = new Entity("p_ball");
			e.X = x;
			e.Y = y;
			e.W = 7.5f;
			e.H = 7.5f;
			e.drag = 0.975f;
			
			e.speedR = random.nextFloat()+random.nextInt(8)-4;
			e.speedX = random.nextFloat()+random.nextInt(8)-4;
			e.speedY = random.nextFloat()+random.nextInt(8)-4;
			e.color_red = r;
			e.color_green = g;
			e.color_blue = b;
			E.add(0, e);
		}
	}
	
	/**
	 * Adds a 256 by 128 narrator entity, starting transparent, near x = -300 for player 1 or x =
	 * 25 otherwise, with 50 units of random spread on each axis around y = 75.
	 */
	public static void narrate(boolean player1){
		if(player1){
			Entity e = new Entity("narrator");
			e.X = -300 + random.nextFloat() + random.nextInt(100)-50;
			e.Y = 75 + random.nextFloat() + random.nextInt(100)-50;
			e.alpha = 0;
			e.W = 256;
			e.H = 128;
			E.add(0, e);
		}else{
			Entity e = new Entity("narrator");
			e.X = 25 + random.nextFloat() + random.nextInt(100)-50;
			e.Y = 75 + random.nextFloat() + random.nextInt(100)-50;
			e.alpha = 0;
			e.W = 256;
			e.H = 128;
			E.add(0, e);
		}
	}
		
	/**
	 * Ends a round: hides and stops the ball, silences the music, empties E down to the paddles
	 * and ball, saves a beaten single-player high score, and bursts and hides the losing paddle;
	 * player1 names the side that lost.
	 */
	public static void resetgame(boolean player1){
		winscreen = true;
		firstserve = true;
		starcountmax = 20000;
		starcount = 0;
		
		ball.speedX = 0;
		ball.speedY = 0;
		ball.X = -10;
		ball.Y = -10;
		ball.alpha = 0;
		
		playing = false;
		
		// Silences every layer without stopping the loops, so the next round's fade-in can raise
		// them again.
		music01.setVolume(s_music01, 0);
		music02.setVolume(s_music02, 0);
		music03.setVolume(s_music03, 0);
		music04.setVolume(s_music04, 0);
		music05.setVolume(s_music05, 0);
		music06.setVolume(s_music06, 0);
		music07.setVolume(s_music07, 0);
		music08.setVolume(s_music08, 0);
		music09.setVolume(s_music09, 0);
		music10.setVolume(s_music10, 0);
		
		musicpitch = 1F;
		
		shake = 0;
		musictimer = 0;
		
		for(int i=0;i<E.size();i++){
			Entity e = E.get(i);
			e = null;
		}
		// Drops every particle, star, brick and narrator; the three core entities are added back
		// just below.
		E.clear();
		System.gc();
		E.trimToSize();
		
		E.add(player);
		E.add(enemy);
		E.add(ball);
		E.trimToSize();
		
		// Only single-player scores count toward the saved high score; beating it updates SD[0]
		// and rewrites the file right away.
		if(multiplayer == false){
			
			if(score > highscore){
				highscore = score;
				SD[0] = Integer.toString(score);
				savedata();
			}
		}
		scorepool = 0;
		balltouches = 0;
		if(player1){
			// Runs after E is rebuilt so these 50 red particles survive into the game-over screen.
			hitparticle(player.X + player.W/2-3, player.Y + player.H/2-3, 50, 1F, 0F, 0F);
			player.alpha = 0;
		}else{
			hitparticle(enemy.X + enemy.W/2-3, enemy.Y + enemy.H/2-3, 50, 1F, 0F, 0F);
			enemy.alpha = 0;
		}
		eventtimer = 0;
	}

	/**
	 * Spawns a named event; an empty name draws a random index from 0 to 4, and only index 0 has a
	 * body here.
	 */
	public void event(String override){
		int rand = 0;
		
		if(override != ""){
			if(override == "bricksonbothsides"){
				rand = 0;
			}else if(override == "bricksrandom"){
				rand = 1;
			}else if(override == "ga6g"){
				rand = 2;
			}
		}else{
			rand = random.nextInt(5);
		}
		
		if(rand == 0){
			// Index 0 builds two mirrored walls of 20 by 40 bricks: columns at x 80, 100, 120 and
			// -140, -120, -100, twelve rows from y -240 to 200, 72 bricks in all, each colour
			// channel in [0.1, 1.1).
			for(int i=4;i<7;i++){
				for(int j=-6;j<6;j++){
					e = new Entity("brick");
					e.X = i*20;
					e.Y = j*40;
					e.W = 20;
					e.H = 40;
					e.color_red = random.nextFloat()+0.1F;
					e.color_green = random.nextFloat()+0.1F;
					e.color_blue = random.nextFloat()+0.1F;

					E.add(e);
				}
			}
			for(int i=-7;i<-4;i++){
				for(int j=-6;j<6;j++){
					e = new Entity("brick");
					e.X = i*20;
					e.Y = j*40;
					e.W = 20;
					e.H = 40;
					e.color_red = random.nextFloat()+0.1F;
					e.color_green = random.nextFloat()+0.1F;
					e.color_blue = random.nextFloat()+0.1F;

					E.add(e);
				}
			}
		}
	}
}
