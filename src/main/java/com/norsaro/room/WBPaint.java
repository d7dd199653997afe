/*
 * Wraps a RoomEngine's whiteboard native methods behind typed calls, turning each enum argument
 * into its ordinal before passing it on and turning the paint-mode int back into a WBPaintMode.
 * All methods share the one mRoomEngine reference. While it is null, whether from the constructor
 * or after destroy, each call logs an error and returns, and GetPaintMode returns CANCEL. The
 * enums' declaration order therefore fixes the integers the native side receives.
 */
package com.norsaro.room;

import org.xplatform_util.Logger;

public class WBPaint {
    private static final String TAG = "WBPaint";
    /**
     * Not final so that destroy can clear it; it may also be null from the constructor, which does
     * not check its argument.
     */
    private RoomEngine mRoomEngine;

    public WBPaint(RoomEngine roomEngine) {
        this.mRoomEngine = roomEngine;
    }

    /**
     * Ordinals DOWN=0, MOVE=1 and UP=2 are sent as the action for paint and text events.
     */
    public enum WBPaintEvent {
        DOWN,
        MOVE,
        UP
    }
    public enum WBPaintMode {
        DRAW,
        ERASE,
        SELECT,
        ZOOM,
        CANCEL;

        /**
         * Overloads the generated valueOf(String) with a lookup by ordinal: 2 gives SELECT, while
         * -1 or 5 throws IndexOutOfBoundsException because only 0 to 4 exist.
         */
        public static WBPaintMode valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
            return values()[value];
        }
    }
    /**
     * Sent as 0, 1 or 2 to SetWBPaintEraseMode.
     */
    public enum WBPaintEraseMode {
        ERASE_ALL,
        ERASE_DOODLE,
        ERASE_HIGH_LIGHTER
    }
    /**
     * Sent as 0 or 1 to SetWBPaintEraseType.
     */
    public enum WBPaintEraseType {
        EVERY_ONE,
        SELF_ONLY
    }
    /**
     * Sent by ordinal to SetWBPaintDrawShapeType, from Doodle=0 to Smart_Doodle=10, so inserting a
     * constant renumbers every constant after it.
     */
    public enum WBPaintShapeType {
        Doodle,
        Highlighter,
        Line,
        Line_Dash,
        Arrow,
        Rectangle,
        Oval,
        Triangle,
        Text,
        Laser,
        Smart_Doodle
    }

    /**
     * Only drops the reference and does not touch the engine itself. Every later call on this
     * object becomes a logged no-op.
     */
    public void destroy() {
        mRoomEngine = null;
    }

    public void OnImageEvent(float width, float height, float length, float angle, String url) {
        Logger.LogI(TAG + "Process Whiteboard paint image url:" + url);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint image url error, please init the engine first");
            return;
        }
        mRoomEngine.OnImageEvent(width, height, length, angle, url);
    }

    public void OnPaintEvent(float x, float y, float pressure, WBPaintEvent action) {
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint action error, please init the engine first");
            return;
        }
        // The null check comes first, so a null action throws NullPointerException only once an
        // engine is present. Unlike the other methods here, this one writes no info log per event.
        mRoomEngine.OnPaintEvent(x, y, pressure, action.ordinal());
    }

    public void OnTextEvent(float width, float height, String text, WBPaintEvent action) {
        Logger.LogI(TAG + "Process Whiteboard paint text event:" + text);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Process Whiteboard paint text event error, please init the engine first");
            return;
        }
        mRoomEngine.OnTextEvent(width, height, text, action.ordinal());
    }

    public void setWBPaintDrawShapeType(WBPaintShapeType drawShapeType) {
        // The info log reads drawShapeType.ordinal() before the engine check, so a null argument
        // throws NullPointerException even when no engine is set. The erase and mode setters below
        // behave the same way.
        Logger.LogI(TAG + "Set Whiteboard paint draw shape type:" + drawShapeType.ordinal());
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint draw shape type error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintDrawShapeType(drawShapeType.ordinal());
    }

    public void setWBPaintEraseMode(WBPaintEraseMode eraseMode) {
        Logger.LogI(TAG + "Set Whiteboard paint erase mode:" + eraseMode.ordinal());
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint erase mode error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintEraseMode(eraseMode.ordinal());
    }

    public void setWBPaintEraseType(WBPaintEraseType eraseType) {
        Logger.LogI(TAG + "Set Whiteboard paint erase type:" + eraseType.ordinal());
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint erase type error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintEraseType(eraseType.ordinal());
    }

    public void setWBPaintFillColor(String fillColor) {
        Logger.LogI(TAG + "Set Whiteboard paint fill color:" + fillColor);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint fill color error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintFillColor(fillColor);
    }

    public void setWBPaintMode(WBPaintMode paintMode) {
        Logger.LogI(TAG + "Set Whiteboard paint mode:" + paintMode.ordinal());
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint mode error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintMode(paintMode.ordinal());
    }

    public void setWBPaintStrokeColor(String strokeColor) {
        Logger.LogI(TAG + "Set Whiteboard paint stroke color:" + strokeColor);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint stroke color error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintStrokeColor(strokeColor);
    }

    public void setWBPaintStrokeWidth(int strokeWidth) {
        Logger.LogI(TAG + "Set Whiteboard paint stroke width:" + strokeWidth);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint stroke width error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintStrokeWidth(strokeWidth);
    }

    public void setWBPaintTextSize(int textSize) {
        Logger.LogI(TAG + "Set Whiteboard paint text size:" + textSize);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Set Whiteboard paint text size error, please init the engine first");
            return;
        }
        mRoomEngine.SetWBPaintTextSize(textSize);
    }

    // 白板操作
    public void EraseAll() {
        Logger.LogI(TAG + "Process Whiteboard paint EraseAll");
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " undo error, please init the engine first");
            return;
        }
        mRoomEngine.WBPaintEraseAll();
    }

    public void Undo() {
        Logger.LogI(TAG + "Process Whiteboard paint Undo");
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " undo error, please init the engine first");
            return;
        }
        mRoomEngine.WBPaintUndo();
    }

    public WBPaintMode GetPaintMode() {
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " Get Whiteboard paint mode error, please init the engine first");
            // CANCEL is the fallback mode reported when no engine is set.
            return WBPaintMode.CANCEL;
        }
        // An int outside 0 to 4 from the engine surfaces here as an IndexOutOfBoundsException from
        // valueOf.
        return WBPaintMode.valueOf(mRoomEngine.GetWBPaintMode());
    }

    public void OnWBScale(float factor, float focusX, float focusY) {
        Logger.LogI(TAG + "Process Whiteboard paint OnWBScale factor:" + factor + " focusX:" + focusX + " focusY" + focusY);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " OnWBScale error, please init the engine first");
            return;
        }
        // factor, focusX and focusY map onto the native sc, x and y parameters, in that order.
        mRoomEngine.OnWBScale(factor, focusX, focusY);
    }

    public void OnWBDrag(float dx, float dy) {
        Logger.LogI(TAG + "Process Whiteboard paint OnWBDrag: dx:" + dx + " dy" + dy);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " OnWBDrag error, please init the engine first");
            return;
        }
        // The drag deltas are passed as the native x and y.
        mRoomEngine.OnWBDrag(dx, dy);
    }

    public void OnWBDoubleTap(float x, float y) {
        Logger.LogI(TAG + "Process Whiteboard paint OnWBDoubleTap: x:" + x + " y" + y);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " OnWBDoubleTap error, please init the engine first");
            return;
        }
        mRoomEngine.OnWBDoubleTap(x, y);
    }

    public void OnWBSingleTap(float x, float y) {
        Logger.LogI(TAG + "Process Whiteboard paint OnWBSingleTap: x:" + x + " y" + y);
        if (mRoomEngine == null) {
            Logger.LogE(TAG + " OnWBSingleTap error, please init the engine first");
            return;
        }
        mRoomEngine.OnWBSingleTap(x, y);
    }
}
