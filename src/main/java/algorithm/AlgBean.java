/*
 * Holds one named box, with position x,y and size width,height; sampleCount starts at 1 and is the
 * divisor when AlgProcessor averages boxes across frames.
 */
package algorithm;

public class AlgBean {
    public String name;
    public  int x;
    public  int y;
    public  int width;
    public  int height;

    public int sampleCount = 1;

    public  AlgBean(String n,int x,int y,int w,int h){
        name = n;
        this.x = x;
        this.y = y;
        width = w;
        height = h;
    }

    @Override
    public String toString() {
        return "AlgBean{" +
                "name='" + name + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", w=" + width +
                ", h=" + height +
                '}';
    }
}
