/*
 * Formats byte counts with 1024-based units, and second counts as clock-style or day-based text.
 */
package util.format;

public class SizeTimeFormat {
	/**
	 * Sizes are held as floats so the divisions below are done in floating point.
	 */
	public static float GigaBytes = 1024*1024*1024;
	public static float MegaBytes = 1024*1024;
	public static float KiloBytes = 1024;
	public static String GigaUnit = "G";
	public static String MegaUnit = "M";
	public static String KiloUnit = "K";
	public static String ByteUnit = "B";

	public static String formatSize(long size){
		String result = "0";
		String unit = "B";
		// Zero or negative sizes give "0B".
		if(size>0){
			float temp = (float)size;
			if(temp/GigaBytes>=1){
				// Rounds to two decimals: 1536 bytes gives 153600/102400 = 1.5, shown as "1.5K".
				// The float text keeps at least one decimal, so 2 GiB shows "2.0G".
				temp = Math.round(((size*100L)/(100*GigaBytes))*100f)/100f;
				result = temp + "";
				unit = GigaUnit;
			}else if(temp/MegaBytes>=1){
				temp = Math.round(((size*100L)/(100*MegaBytes))*100f)/100f;
				result = temp + "";
				unit = MegaUnit;
			}else if(temp/KiloBytes>=1){
				temp = Math.round(((size*100L)/(100*KiloBytes))*100f)/100f;
				result = temp + "";
				unit = KiloUnit;
			}else{
				result = size + "";
				unit = ByteUnit;
			}
		}
		return result+unit;
	}

	/**
	 * 格式化文件的时间显示 00:00
	 */
	public static String formatDuration(int seconds){
		String format = "";
		// Zero or negative input gives "00:00".
		if(seconds<=0){
			format = "00:00";
			return format;
		}else{
			int minutes = seconds/60;
			if(minutes<60){
				int sec  = seconds%60;
				format = padTwoDigits(minutes)+":"+padTwoDigits(sec);
			}else{
				int hour = minutes/60;
				if(hour<24){
					minutes = minutes % 60;
					// For 3725 seconds, 62 minutes gives hour 1, minutes 2 and seconds
					// 3725-3600-120=5, so the result is "01:02:05".
					seconds = seconds - hour*60*60 - minutes*60;
					format = padTwoDigits(hour)+":"+padTwoDigits(minutes)+":"+padTwoDigits(seconds);
				}else{
					// From 24 hours on, seconds are dropped: 90061 gives day 1, hour 1 and minute
					// 1, each followed by its unit label.
					int day = hour/24;
					hour = hour%24;
					minutes = minutes - day*24*60-hour*60;
					format = padTwoDigits(day)+"天" + padTwoDigits(hour)+"小时"+padTwoDigits(minutes)+"分钟";
				}
			}
		}

		return format;
	}
	/**
	 * Pads only 0 to 9. Negatives and values of 10 or more are returned as they are, so 100 days
	 * prints "100".
	 */
	public static String padTwoDigits(int value) {    
        if (value >= 0 && value < 10) {    
            return "0" + value;    
        } else {    
            return String.valueOf(value);    
        }    
    }
}
