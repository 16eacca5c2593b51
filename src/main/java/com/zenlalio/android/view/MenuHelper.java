package com.zenlalio.android.view;

import android.view.View;

/** Where a popup menu opens against its anchor, and where its arrow points. */
public final class MenuHelper {

    private MenuHelper() {
    }

    /** Down: the menu opens below the anchor; Up: above it; Center: in the middle of the screen. */
    public enum Orientation {
        Up, Down, Center
    }

    /** The arrow's side (left, right, centre or none) and whether it points up (menu below) or down. */
    public enum ArrowOrientation {
        Left_Up, Right_Up, Center_Up, None_Up, Left_Down, Right_Down, Center_Down, None_Down, None, None_Center
    }

    /**
     * The menu's screen position and size, {x, y, width, height}: below or above the anchor as the
     * orientation says, lined up with the anchor's left, right or centre as the arrow says, and
     * kept on the screen.
     */
    public static int[] getPopupMenuXYPos(int width, int height, View anchor, Orientation orientation,
            ArrowOrientation arrow) {
        int screenWidth = Environment.getScreenWidth(anchor.getContext());
        int screenHeight = Environment.getScreenHeight(anchor.getContext());
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        width = Math.min(width, screenWidth);
        int x;
        switch (arrow) {
            case Left_Up:
            case Left_Down:
                x = loc[0];
                break;
            case Right_Up:
            case Right_Down:
                x = loc[0] + anchor.getWidth() - width;
                break;
            default:
                x = loc[0] + (anchor.getWidth() - width) / 2;
        }
        int y;
        if (orientation == Orientation.Down) {
            y = loc[1] + anchor.getHeight();
            height = Math.min(height, screenHeight - y);
        } else if (orientation == Orientation.Up) {
            height = Math.min(height, loc[1]);
            y = loc[1] - height;
        } else {
            height = Math.min(height, screenHeight);
            x = (screenWidth - width) / 2;
            y = (screenHeight - height) / 2;
        }
        x = Math.max(0, Math.min(x, screenWidth - width));
        return new int[] {x, y, width, height};
    }
}
