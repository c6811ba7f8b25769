package ink.danshou.input.huawei;

/**
 * Colours of the fences drawn on the region map (ARGB).
 */
public class Constant {
    public static final int STROKE_COLOR = 0xB41E6FD9;
    public static final int FILL_COLOR = 0x401E6FD9;
}
