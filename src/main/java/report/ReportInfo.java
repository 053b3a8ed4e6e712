package report;

/**
 * Limits for a traffic report, stored as JSON in the setting reportFileInfo_tagstring: how many
 * frames (minCount..maxCount) and which clip range (ms from the start, rangeStart..rangeEnd).
 */
public class ReportInfo {
    public int minCount = 1;
    public int maxCount = 3;
    public int rangeStart;
    public int rangeEnd;
}
