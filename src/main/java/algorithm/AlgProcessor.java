/*
 * Fills short gaps in a list of frames of named boxes and smooths it, editing the frames in place.
 * fillGaps finds the non-empty frames and, for neighbours two to four indices apart, has
 * interpolateFrames add linearly interpolated boxes to the frames between. smoothFrames averages
 * each non-empty frame with up to three following ones through averageFrame. Boxes are matched
 * across frames by name via indexOfName.
 */
package algorithm;

import java.util.ArrayList;
import java.util.List;

public class AlgProcessor {
    public static AlgProcessor instance;
    /**
     * Created on the first call and reused after that; the public field can also be set directly.
     */
    public static AlgProcessor getInstance(){
        if(instance == null){
            instance = new AlgProcessor();
        }
        return instance;
    }

    public boolean fillGaps(List<AlgFrame> list){
        // Indices are collected before any filling, so frames filled in this call never act as gap
        // endpoints; empty or single-frame lists fill nothing.
        List<Integer> validIndexList = new ArrayList<>();
        for(int i=0; i< list.size(); i++){
            if(list.get(i).count != 0){
                validIndexList.add(i);
            }
        }
        //找【最多4帧】的间隔
        for(int i=0; i < validIndexList.size() - 1; i++){
            // A distance of 1 means adjacent, with nothing to fill. Above 4 the gap is left empty.
            // Example: valid indices 2 and 5 fill frames 3 and 4. Every pair of consecutive
            // non-empty frames is checked.
            if(validIndexList.get(i+1) - validIndexList.get(i) <= 4 &&
                    validIndexList.get(i+1) - validIndexList.get(i) > 1){
                int start = validIndexList.get(i);
                int end = validIndexList.get(i+1);
                interpolateFrames(start, end, list);
            }
        }

        return true;
    }

    /**
     * Returns the first equal entry, so duplicates match only the first; null slots never match,
     * but name itself must be non-null.
     */
    public final int indexOfName(String[] names, String name){
        for(int i=0; i<names.length; i++){
            if(name.equals(names[i])){
                return i;
            }
        }

        return -1;
    }

    //插帧
    public final void interpolateFrames(int start, int end, List<AlgFrame> list){
        // Steps use integer division: x of 10 at start and 20 at end with a gap of 3 gives 13 and
        // 16 in the two middle frames.
        int frameGap = end - start;
        //建名字数组，便于查找和对比
        String[] names = new String[list.get(start).count];
        for(int i=0; i < list.get(start).items.size(); i++){
            names[i] = list.get(start).items.get(i).name;
        }
        //找start帧中对应的name，计算偏移量
        for(int i=0; i < list.get(end).items.size(); i++){
            // Names found in only one of the two end frames are not carried into the frames
            // between.
            int index = indexOfName(names, list.get(end).items.get(i).name);
            if(index == -1){
                continue;//没找到
            }
            int diffX = list.get(end).items.get(i).x  - list.get(start).items.get(index).x ;
            int diffY = list.get(end).items.get(i).y  - list.get(start).items.get(index).y ;
            int diffW = list.get(end).items.get(i).width  - list.get(start).items.get(index).width ;
            int diffH = list.get(end).items.get(i).height  - list.get(start).items.get(index).height ;
            //在中间的帧插入这一个name
            for(int j=1; j < frameGap; j++){
                AlgBean bean = list.get(start).items.get(index);
                int frame = start + j;
                AlgBean newBean = new AlgBean(list.get(end).items.get(i).name,
                        bean.x + diffX*j/frameGap,   bean.y + diffY*j/frameGap,
                        bean.width + diffW*j/frameGap,   bean.height + diffH*j/frameGap);

                list.get(frame).items.add(newBean);
                list.get(frame).count++;
            }
        }
    }

    //求平均
    public final void averageFrame(AlgFrame frame1, List<AlgFrame> frames){
        //建名字数组，便于查找和对比
        String[] names = new String[frame1.count];
        // Only frame1's names are looked up, so unmatched neighbour boxes are ignored and
        // unmatched frame1 boxes divide by 1 and stay unchanged.
        for(int i=0; i < frame1.items.size(); i++){
            names[i] = frame1.items.get(i).name;
        }
        //遍历多个帧
        for(int i=0; i<frames.size(); i++){
            AlgFrame frameN = frames.get(i);
            //遍历这一帧中的多个name
            for(int j=0; j < frameN.items.size(); j++){
                //找帧1中对应的name，更新数值
                int index = indexOfName(names, frameN.items.get(j).name);
                if(index == -1){
                    continue;//没找到
                }
                // Sums build up in frame1's own beans, so frame1 changes in place while the
                // neighbour frames are only read.
                frame1.items.get(index).x += frameN.items.get(j).x;
                frame1.items.get(index).y += frameN.items.get(j).y;
                frame1.items.get(index).width += frameN.items.get(j).width;
                frame1.items.get(index).height += frameN.items.get(j).height;
                frame1.items.get(index).sampleCount += 1;
            }
        }
        //平滑后，得到平均结果
        for(int j=0; j < frame1.items.size(); j++){
            // Division happens once after all neighbours, so each weighs the same. Example:
            // x of 10 with neighbours 20 and 30 gives 20.
            frame1.items.get(j).x = frame1.items.get(j).x / frame1.items.get(j).sampleCount;
            frame1.items.get(j).y = frame1.items.get(j).y / frame1.items.get(j).sampleCount;
            frame1.items.get(j).width = frame1.items.get(j).width / frame1.items.get(j).sampleCount;
            frame1.items.get(j).height = frame1.items.get(j).height / frame1.items.get(j).sampleCount;
            //sampleCount重置，防止对下一帧再次平滑时，sampleCount不正确
            frame1.items.get(j).sampleCount = 1;
        }
    }

    //对连续的帧求平滑均值
    public boolean smoothFrames(List<AlgFrame> list){
        //找有效帧
        List<Integer> validIndexList = new ArrayList<>();
        for(int i=0; i< list.size(); i++){
            if(list.get(i).count != 0){
                validIndexList.add(i);
            }
        }
        //遍历所有阿帧
        for(int i=0; i < validIndexList.size() - 4; i++){
            //找到【最多连续4帧】，取平均
            List<AlgFrame> neighbours = new ArrayList<>();
            // The loop bound keeps i + 3 in range; the last four non-empty frames are never
            // averaged, and fewer than five leave the list unchanged.
            for(int j=0; j<3; j++){
                //start帧、与start连续的3个帧，是求平均值的候选帧
                if(validIndexList.get(i + j + 1) - validIndexList.get(i + j) > 4){
                    break;
                }
                // Neighbours come after the start frame and are smoothed later, so each frame is
                // averaged with unsmoothed values.
                neighbours.add(list.get(validIndexList.get(i + j + 1)));
            }
            //候选帧，添加到 start帧上
            averageFrame(list.get(validIndexList.get(i)), neighbours);
        }

        return true;
    }

}
