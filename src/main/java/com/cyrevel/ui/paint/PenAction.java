package com.cyrevel.ui.paint;

/**
 * One entry of the board's history: a finished stroke, or (state 0) an empty marker entry.
 */
public class PenAction {
    /** 画笔 */
    private PenActionInterface shapeInterface;
    /** 0 marks an entry that holds no stroke */
    private int actionState = 1;

    public PenActionInterface getShapeInterface() {
        return shapeInterface;
    }

    public void setShapeInterface(PenActionInterface shapeInterface) {
        this.shapeInterface = shapeInterface;
    }

    public int getActionState() {
        return actionState;
    }

    public void setActionState(int actionState) {
        this.actionState = actionState;
    }
}
