/*
 * Holds one frame's boxes and index; count should match items, since AlgProcessor treats count
 * zero as an empty frame.
 */
package algorithm;

import java.util.ArrayList;
import java.util.List;

public class AlgFrame {
    public int frameIndex;
    public int count;
    public List<AlgBean> items;

    public AlgFrame(int index, int count){
        this.frameIndex = index;
        this.count = count;
        items = new ArrayList<>();
    }

    public void reset(){
        frameIndex = 0;
        count = 0;
        items.clear();
    }
}
