/**
 * Models every game object in one class, and update picks behaviour by comparing ID against fixed
 * strings. The ball is the core case: it moves, rebuilds its full box and four half-boxes, scans
 * the shared list Game.E, and then changes Game's static score, lives, sound and rally state.
 * Stars and bricks are removed from that list when the ball hits them. Other kinds move with drag,
 * and particles and narrator banners fade and then remove themselves. Colours are clamped to [0,1]
 * after every update.
 */
class Entity
{
  //TEXTURE DATA
  public int TX;
  public int TY;
  public int TW;
  public int TH;
  
  /**
   * Frame counter used by the narrator (setup on frame 1, fade after 200) and the star (new
   * heading every 100 frames).
   */
  public int lifetime;
  
  //MOVEMENT DATA
  public float X;
  public float speedX;
  
  public float Y;
  public float speedY;
  
  public float R;
  public float speedR;
  
  /**
   * Multiplies the speeds each frame; with the default 0, player, enemy and particle speeds drop
   * to zero after a single update unless drag is set.
   */
  public float drag;
  
  public float W;
  public float H;
  
  public float scaleX;
  public float scaleY;
  
  /**
   * Cleared at the start of each ball update and set by its scan; for one overlapping entity at
   * most one direction flag is set, tested in the order up, down, left, right.
   */
  public boolean BUMP;
  public boolean BUMPUP;
  public boolean BUMPDOWN;
  public boolean BUMPLEFT;
  public boolean BUMPRIGHT;
  
  public float color_red;
  public float color_green;
  public float color_blue;
  public float alpha;
  
  public String ID;
  /**
   * C is the ball's full box; CUP, CDOWN, CLEFT and CRIGHT are half-boxes inset by 5 units that
   * tell which side made contact.
   */
  public Collider C;
  public Collider CUP;
  public Collider CDOWN;
  public Collider CLEFT;
  public Collider CRIGHT;
  public
  Entity(String id)
  {
    TX=0;
    TY=0;
    TW=64;
    TH=64;
    
    lifetime=0;
    
    X=0;
    speedX=0;
    Y=0;
    speedY=0;
    R=0;
    speedR=0;
    
    drag=0;
    
    W=50;
    H=50;
    
    scaleX=1;
    scaleY=1;
    
    color_red=1.0f;
    color_green=1.0f;
    color_blue=1.0f;
    alpha=1;
    
    ID="";
    C=new Collider();
    CUP=new Collider();
    CDOWN=new Collider();
    CLEFT=new Collider();
    CRIGHT=new Collider();
    ID=id;
  }
  
  
  
  
  public void update()
  {
    if(ID=="ball")
    {
      X+=speedX;
      Y+=speedY;
      // Spin follows the combined speed, e.g. speedX 3 and speedY 2 lower R by 10 per frame.
      R+=(speedX+speedY)*-2;
      
      BUMP=false;
      BUMPUP=false;
      BUMPDOWN=false;
      BUMPLEFT=false;
      BUMPRIGHT=false;
      C.X=X;
      C.Y=Y;
      C.W=W;
      C.H=H;
      
      // With W=H=50, CUP spans x X+5..X+45 and y Y+25..Y+50; the 5-unit insets keep the corner
      // strips out of the top and bottom boxes.
      CUP.X=X+5;
      CUP.Y=Y+H/2;
      CUP.W=W-10;
      CUP.H=H/2;
      
      CDOWN.X=X+5;
      CDOWN.Y=Y;
      CDOWN.W=W-10;
      CDOWN.H=H/2;
      
      CLEFT.X=X;
      CLEFT.Y=Y+5;
      CLEFT.W=W/2;
      CLEFT.H=H-10;
      
      CRIGHT.X=X+W/2;
      CRIGHT.Y=Y+5;
      CRIGHT.W=W/2;
      CRIGHT.H=H-10;
      
      
      
      // Size is reread each pass because entries are removed inside the loop; after a removal i
      // steps back, so the next entry, shifted into index i, is still tested this frame.
      for(int i=0;i<Game.E.size();i++)
      {
        Entity e=Game.E.get(i);
        
        // A star adds 1 to the rally pool and is removed, and its chime gets higher with each star
        // in the chain.
        if(e.ID=="star")
        if(C.collide(e.X,e.Y,e.W,e.H))
        {
          Game.scorepool++;
          // play returns the id of this playback, which setPitch needs so only this chime is
          // retuned.
          Game.s_score=Game.ss_score.play(1);
          Game.ss_score.setPitch(Game.s_score,Game.balltouchscorefloat);
          Game.E.remove(i--);
          Game.starcount--;
          // Successive stars play at pitch 1.0, 1.1, 1.2 and so on, until a player or enemy
          // contact resets it to 1.
          Game.balltouchscorefloat+=.1f;
          Game.hitparticle(Game.ball.X+Game.ball.W/2-3,Game.ball.Y+Game.ball.H/2-3,1,0,1,1);
        }
        if((e.ID=="player"||e.ID=="enemy"||e.ID=="brick")&&C.collide(e.X,e.Y,e.W,e.H))
        {
          BUMP=true;
          // Raised once per overlapping entity in every frame of contact, so a contact that lasts
          // several frames raises it several times.
          Game.starcountmax++;
          if(CUP.collide(e.X,e.Y,e.W,e.H))
          {
            BUMPUP=true;
          }
          else
          if(CDOWN.collide(e.X,e.Y,e.W,e.H))
          {
            BUMPDOWN=true;
          }
          else
          if(CLEFT.collide(e.X,e.Y,e.W,e.H))
          {
            BUMPLEFT=true;
          }
          else
          if(CRIGHT.collide(e.X,e.Y,e.W,e.H))
          {
            BUMPRIGHT=true;
          }
          // A brick is removed and adds 10 to the pool, and each brick also raises the bonus
          // multiplier through balltouches.
          if(e.ID=="brick")
          {
            Game.E.remove(i--);
            Game.scorepool+=10;
            Game.balltouches++;
          }
          else
          {
            Game.balltouchscorefloat=1;
          }
        }
      }
      
      // The ball's X decides how a bump is handled: left of -290 counts as the player side, right
      // of 275 as the enemy side, and anywhere else as a brick.
      if(BUMP)
      {
        if(X<-290)
        {
          // Only a ball still moving left is returned, so one that is already leaving does not
          // flip again while it still overlaps.
          if(speedX<0)
          {
            Game.musicpitch+=.005f;
            Game.s_hitplayer.play(1);
            Game.shake=10;
            // Returns speed up by 0.5% until the speed reaches 10, e.g. -4 becomes 4.02.
            if(speedX>-10)
            {
              speedX*=-1.005f;
            }
            else
            {
              speedX*=-1;
            }
            Game.score+=10;
            
            if(Game.playertouchlast&&!Game.firstserve)
            {
              // Rally bonus is 10+scorepool*(balltouches+1), e.g. two bricks and one star give
              // pool 21 and touches 2, so 10+21*3=73.
              Game.score+=10+Game.scorepool*(Game.balltouches+1);
              if((10+Game.scorepool*(Game.balltouches))>500)Game.narrate(true);
            }
            else
            if(!Game.firstserve)
            {
              Game.score2+=10+Game.scorepool*(Game.balltouches+1);
              if((10+Game.scorepool*(Game.balltouches))>500&&Game.multiplayer)Game.narrate(false);
            }
            // Half the gap between the ball's top edge (Y+H) and the player's top edge. The bands
            // below map it to a new vertical speed, e.g. tops 64 and 100 give -18, which falls in
            // the -15..-20 band, so speedY becomes 1. The bounds are strict, so values such as 0,
            // -20 or anything of 50 and above leave speedY unchanged.
            float dist=(Y+H)/2-(Game.player.Y+Game.player.H)/2;
            
            if(dist<50&&dist>0)
            {
              Game.ball.speedY=7.5f;
            }
            else
            if(dist<0&&dist>-5)
            {
              Game.ball.speedY=5f;
            }
            else
            if(dist<-5&&dist>-10)
            {
              Game.ball.speedY=4f;
            }
            else
            if(dist<-10&&dist>-15)
            {
              Game.ball.speedY=2f;
            }
            else
            if(dist<-15&&dist>-20)
            {
              Game.ball.speedY=1f;
            }
            else
            if(dist<-20&&dist>-25)
            {
              Game.ball.speedY=-1f;
            }
            else
            if(dist<-25&&dist>-30)
            {
              Game.ball.speedY=-2f;
            }
            else
            if(dist<-30&&dist>-35)
            {
              Game.ball.speedY=-4f;
            }
            else
            if(dist<-35&&dist>-40)
            {
              Game.ball.speedY=-5f;
            }
            else
            if(dist<-40&&dist>-80)
            {
              Game.ball.speedY=-7.5f;
            }
            Game.hitparticle(Game.ball.X+Game.ball.W/2-3,Game.ball.Y+Game.ball.H/2-3,100,1,1,0);
            // Starts a new rally: pool and touches are cleared, the player becomes the last
            // toucher, and clearing firstserve lets later returns pay the bonus.
            Game.scorepool=0;
            Game.balltouches=0;
            Game.playertouchlast=true;
            Game.firstserve=false;
          }
        }
        else
        if(X>275)
        {
          if(speedX>0)
          {
            Game.musicpitch+=.005f;
            Game.s_hitenemy.play(1);
            Game.shake=10;
            Game.score2+=10;
            // The enemy side mirrors the player side; the bonus goes to score2 only in multiplayer
            // after an enemy touch, and to score after a player touch.
            if(Game.multiplayer&&!Game.playertouchlast&&!Game.firstserve)
            {
              Game.score2+=10+Game.scorepool*(Game.balltouches+1);
              if((10+Game.scorepool*(Game.balltouches))>500)Game.narrate(false);
            }
            else
            if(!Game.firstserve&&Game.playertouchlast)
            {
              Game.score+=10+Game.scorepool*(Game.balltouches+1);
              if((10+Game.scorepool*(Game.balltouches))>500)Game.narrate(true);
            }
            if(speedX<10)
            {
              speedX*=-1.005f;
            }
            else
            {
              speedX*=-1;
            }
            float dist=(Y+H)/2-(Game.enemy.Y+Game.enemy.H)/2;
            
            if(dist<50&&dist>0)
            {
              Game.ball.speedY=7.5f;
            }
            else
            if(dist<0&&dist>-5)
            {
              Game.ball.speedY=5f;
            }
            else
            if(dist<-5&&dist>-10)
            {
              Game.ball.speedY=4f;
            }
            else
            if(dist<-10&&dist>-15)
            {
              Game.ball.speedY=2f;
            }
            else
            if(dist<-15&&dist>-20)
            {
              Game.ball.speedY=1f;
            }
            else
            if(dist<-20&&dist>-25)
            {
              Game.ball.speedY=-1f;
            }
            else
            if(dist<-25&&dist>-30)
            {
              Game.ball.speedY=-2f;
            }
            else
            if(dist<-30&&dist>-35)
            {
              Game.ball.speedY=-4f;
            }
            else
            if(dist<-35&&dist>-40)
            {
              Game.ball.speedY=-5f;
            }
            else
            if(dist<-40&&dist>-80)
            {
              Game.ball.speedY=-7.5f;
            }
            Game.hitparticle(Game.ball.X+Game.ball.W/2-3,Game.ball.Y+Game.ball.H/2-3,100,1,0,0);
            Game.scorepool=0;
            Game.balltouches=0;
            Game.playertouchlast=false;
            Game.firstserve=false;
          }
        }
        else
        //COLLIDE WITH BRICK
        {
          Game.hitparticle(Game.ball.X+Game.ball.W/2-3,Game.ball.Y+Game.ball.H/2-3,50,0,1,0);
          Game.s_hitbrick.play(1);
          // A side flips its speed only when the ball is moving into it, e.g. BUMPUP with speedY 3
          // gives -3, while speedY -3 is already leaving and stays as it is.
          if(BUMPUP&&speedY>0||BUMPDOWN&&speedY<0)
          {
            Game.ball.speedY*=-1;
          }
          if(BUMPLEFT&&speedX<0||BUMPRIGHT&&speedX>0)
          {
            Game.ball.speedX*=-1;
          } 
        }
      }
     
      if(X>450&&speedX>0)
      {
      
        // Passing X 450 while moving right costs life2 and pays the player a doubled bonus, e.g.
        // pool 21 and touches 2 give 10+21*3*2=136. The ball bounces back and the rally, pitch and
        // music pitch are reset.
        Game.score+=10+Game.scorepool*(Game.balltouches+1)*2;
        if((10+Game.scorepool*(Game.balltouches))>1000)Game.narrate(true);
        speedX*=-1;
        Game.playertouchlast=false;
        Game.balltouchscorefloat=1;
        if(Game.multiplayer)
        {
          Game.shake=50;
        }
        Game.life2--;
        Game.s_playerhurt.play(1);
        Game.scorepool=0;
        Game.balltouches=0;
        Game.firstserve=false;
        Game.musicpitch=1;
      }
      else
      if(X<-450&&speedX<0)
      {
        // Mirror of the right edge, for the left side: score2 gets the doubled bonus and life
        // drops, and the shake here is always 50 instead of only in multiplayer.
        Game.score2+=10+Game.scorepool*(Game.balltouches+1)*2;
        if((10+Game.scorepool*(Game.balltouches))>1000&&Game.multiplayer)Game.narrate(false);
        speedX*=-1;
        Game.playertouchlast=true;
        Game.balltouchscorefloat=1;
        Game.shake=50;
        Game.life--;
        Game.s_playerhurt.play(1);
        Game.scorepool=0;
        Game.balltouches=0;
        Game.firstserve=false;
        Game.musicpitch=1;
      }
      
      // Horizontal walls sit at -240 and 220; the speed-sign checks stop a ball that is already
      // past a wall from flipping every frame.
      if((Y<-240&&speedY<0)||(Y>220&&speedY>0))
      {
        speedY*=-1;
        Game.s_hitwall.play(1);
      }
    }
    else
    if(ID=="player")
    {
      // Moves by the current speed and then damps it by drag, so any motion has to be supplied
      // again from outside each frame.
      X+=speedX;
      Y+=speedY;
      
      speedX*=drag;
      speedY*=drag;
    }
    else
    if(ID=="enemy")
    {
      X+=speedX;
      Y+=speedY;
      
      speedX*=drag;
      speedY*=drag;
    }
    else
    if(ID=="p_ball")
    {
      X+=speedX;
      Y+=speedY;
      R+=speedR;
      
      speedX*=drag;
      speedY*=drag;
      speedR*=drag;
      
      // Fades by 0.05 per frame, so a particle that starts at alpha 1 removes itself after 20
      // frames.
      alpha-=.05f;
      if(alpha<=0)Game.E.remove(this);
    }
    else
    if(ID=="narrator")
    {
      lifetime++;
      // Runs setup on the first frame only: nextInt(11)+1 gives 1..11, which chooses a voice clip
      // and the texture row TY for the banner.
      if(lifetime==1)
      {
        alpha=1;
        TW=128;
        
        Game.hitparticle(X+W/2-3,Y+H/2-3,50,1,.8f,0);
        
        
        int rand=Game.random.nextInt(11)+1;
        if(rand==1)
        {
          Game.s_n10.play(1);
          TY=64;
        }
        else
        if(rand==2)
        {
          Game.s_n02.play(1);
          TY=128;
        }
        else
        if(rand==3)
        {
          Game.s_n08.play(1);
          TY=192;
        }
        else
        if(rand==4)
        {
          Game.s_n05.play(1);
          TY=256;
        }
        else
        if(rand==5)
        {
          Game.s_n01.play(1);
          TY=320;
        }
        else
        if(rand==6)
        {
          Game.s_n07.play(1);
          TY=384;
        }
        else
        if(rand==7)
        {
          Game.s_n03.play(1);
          TY=448;
        }
        else
        if(rand==8)
        {
          Game.s_n04.play(1);
          TY=512;
        }
        else
        if(rand==9)
        {
          Game.s_n11.play(1);
          TY=576;
        }
        else
        if(rand==10)
        {
          Game.s_n06.play(1);
          TY=640;
        }
        else
        if(rand==11)
        {
          Game.s_n09.play(1);
          TY=192;
        }
      }
      else
      if(lifetime>200)
      {
        alpha-=.05f;
        if(alpha<=0)Game.E.remove(this);
      }
    }
    else
    if(ID=="star")
    {
      lifetime++;
      // Every 100 frames a new random speed is set per axis: nextFloat in [0,1) plus nextInt(2)
      // minus 1 gives [-1,1). A drag of 0.98 then slows it.
      if(lifetime>100)
      {
        drag=.98f;
        lifetime=0;
        
          speedX=(Game.random.nextFloat()+Game.random.nextInt(2)-1);
          speedY=(Game.random.nextFloat()+Game.random.nextInt(2)-1);
      }
      // Bounds are tested before moving, keeping stars roughly within x ±270 and y -240..235.
      if((Y<-240&&speedY<0)||(Y>235&&speedY>0))
      {
        speedY*=-1;
      }
      if((X<-270&&speedX<0)||(X>270&&speedX>0))
      {
      
        speedX*=-1;  
      }
      X+=speedX;
      Y+=speedY;
      
      speedX*=drag;
      speedY*=drag;
    }
    else
    if(ID=="background")
    {
      // Scale and size follow the ball's position, e.g. ball X 200 gives scaleX 10, and the colour
      // is randomised every frame.
      scaleX=Game.ball.X/20;
      scaleY=Game.ball.Y/20;
      
      W=Game.ball.X/20;
      H=Game.ball.Y/20;
      
      color_red=Game.random.nextFloat();
      color_green=Game.random.nextFloat();
      color_blue=Game.random.nextFloat();
    }
    else
    if(ID=="")
    {
    }
    // Clamps each colour channel to [0,1] for every kind, including ID values that match no
    // branch.
    if(color_red>1)color_red=1;
    if(color_red<0)color_red=0;
    
    if(color_green>1)color_green=1;
    if(color_green<0)color_green=0;
    
    if(color_blue>1)color_blue=1;
    if(color_blue<0)color_blue=0;
  }
  
}
