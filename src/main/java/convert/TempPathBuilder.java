package convert;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import util.FileNameUtil;

/** Where a converted copy of a video is made: the temp folder, the video's name plus its length. */
public final class TempPathBuilder {
    private TempPathBuilder() {
    }

    public static String build(String videoPath, long durationSec) {
        return StorageMgr.TEMP_CACHE_FILE_PATH + FileNameUtil.getBaseName(videoPath) + "_" + durationSec
                + "." + FileNameUtil.getExtension(videoPath);
    }
}
