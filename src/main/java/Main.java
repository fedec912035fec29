import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class Main
{
  public static LwjglApplication main;
  public static void main(String[] args)
  {
    // Opens a 640x480 window; false keeps it on GL10 rather than GL20.
    main=new LwjglApplication(new Game(),"PlatPong",Game.WIDTH,Game.HEIGHT,false);
  }
}
