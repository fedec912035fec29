import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class Main
{
  public static LwjglApplication main;
  public static void main(String[] args)
  {
    // Opens a 640x480 window, with false passed as the last argument.
    main=new LwjglApplication(new Game(),"PlatPong",640,480,false);
  }
}
