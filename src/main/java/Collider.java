/**
 * Holds one axis-aligned box; collide reports strict overlap, so boxes that only share an edge
 * don't collide.
 */
class Collider
{
  float X;
  float Y;
  float W;
  float H;
  
public
  Collider()
  {
    X=0;
    Y=0;
    W=0;
    H=0;
  }
  
  public boolean collide(float x,float y,float w,float h)
  {
    if(X<(x+w)&&(X+W)>x&&Y<(y+h)&&(Y+H)>y)
    {
      return true;
    }
    return false;
  }
  
}
