/*
 * Draws a 3x3 pattern lock and turns touch input into an ordered list of cells. A touch down
 * resets the state and starts a gesture. Each move sample then goes through handleMove, which
 * hit-tests the finger against the cells, adds any skipped middle cell and then the hit cell, and
 * tells the listener. Lifting the finger reports a copy of the list. pattern and patternDrawn are
 * always changed together, so drawing and hit-testing agree on which cells are used;
 * patternToString and stringToPattern convert patterns to and from digit strings.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格。手指按下后依次划过的点连成手势，抬起时回调onPatternDetected。
 * 划过两点之间的中间点会自动加入；每个点只能用一次。
 * setDisplayMode(DisplayMode.Wrong)把当前手势显示为红色，下次按下时清除重画。
 */
public class LockPatternView extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_CORRECT = Color.parseColor("#08BC9F");
    private static final int COLOR_WRONG = Color.parseColor("#F44336");

    /**
     * 九宫格中的一个点，行列都是0..2。同一位置只有一个实例，可以直接用equals比较手势。
     */
    public static class Cell {
        /**
         * There is one shared instance per position, built once. Cell keeps Object's identity
         * equals, so List.equals or contains still match cells by position.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * There is no range check: a row or column outside 0..2 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Correct 正常绘制，Wrong 显示为错误（红色）
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        /**
         * 开始绘制
         */
        void onPatternStart();

        /**
         * 手势被清除
         */
        void onPatternCleared();

        /**
         * 加入了一个点
         */
        void onPatternCellAdded(List<Cell> pattern);

        /**
         * 手指抬起，手势完成
         */
        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener onPatternListener;
    /**
     * Holds cells in the order they were drawn. It never holds more than 9, because a used cell is
     * never hit again.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /**
     * Indexed [row][column]; true for every cell already in pattern, and hit-testing reads it to
     * refuse reuse.
     */
    private final boolean[][] patternDrawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean patternInProgress = false;
    /**
     * The last finger position. onDraw draws the trailing line from the last cell to this point
     * while patternInProgress is true.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;

    /**
     * Pixel size of one grid cell, set in onSizeChanged. It is zero until the first layout, which
     * makes getHit report no hit.
     */
    private float cellWidth;
    private float cellHeight;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and scaled by density; for example, at density 3 the line
        // is 12 px wide.
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * Only repaints. The mode stays until the next resetPattern, which every touch down calls.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * 清除当前手势
     */
    public void clearPattern() {
        // Unlike the touch-down path, this also notifies onPatternCleared.
        resetPattern();
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    /**
     * 允许手势输入
     */
    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * 手势转成字符串：每个点一位数字 row*3+column，例如第一行从左到右为"012"。
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        // For example, cell (2,1) becomes '0' + 7, which is '7'.
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /**
     * patternToString的逆过程；不是0..8的字符被跳过。
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // For example, '7' gives index 7, so row 7 / 3 = 2 and column 7 % 3 = 1. Repeated
            // digits are kept, so the result may contain the same cell twice.
            int index = string.charAt(i) - '0';
            if (index >= 0 && index < 9) {
                result.add(Cell.of(index / 3, index % 3));
            }
        }
        return result;
    }

    /**
     * Shared by clearPattern and touch down. It resets the display mode to Correct, so a previous
     * Wrong colouring disappears.
     */
    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawn[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as large as the smaller side allows; with no height limit the width decides.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // For example, width 1080 and height 900 give a 900x900 view.
        int size = height <= 0 ? width : (width <= 0 ? height : Math.min(width, height));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, w = 900 with 30 px padding on each side gives (900 - 60) / 3 = 280 per
        // cell.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float getCenterX(int column) {
        // With that layout, column 1 is centred at 30 + 280 + 140 = 450.
        return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
    }

    private float getCenterY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // For example, 280 px cells give a radius of 84; a used cell's inner dot is then 84 * 0.35
        // = 29.4 and an unused one's is 84 * 0.15 = 12.6.
        float radius = Math.min(cellWidth, cellHeight) * 0.3f;

        // 连线
        linePaint.setColor(activeColor);
        // Lines are drawn before the circles so the circles cover the line ends; n cells give n -
        // 1 segments.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(getCenterX(a.getColumn()), getCenterY(a.getRow()),
                    getCenterX(b.getColumn()), getCenterY(b.getRow()), linePaint);
        }
        // While the finger is down, a trailing segment follows it from the last cell.
        if (patternInProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(getCenterX(last.getColumn()), getCenterY(last.getRow()),
                    inProgressX, inProgressY, linePaint);
        }

        // 九个点
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = getCenterX(j);
                float cy = getCenterY(i);
                if (patternDrawn[i][j]) {
                    circlePaint.setColor(activeColor);
                    dotPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, radius, circlePaint);
                    canvas.drawCircle(cx, cy, radius * 0.35f, dotPaint);
                } else {
                    circlePaint.setColor(COLOR_NORMAL);
                    dotPaint.setColor(COLOR_NORMAL);
                    canvas.drawCircle(cx, cy, radius, circlePaint);
                    canvas.drawCircle(cx, cy, radius * 0.15f, dotPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while input is off lets the touch pass on to other views.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The scroll view or pager around must not take the drawing gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Each new touch starts from an empty pattern, which also clears a Wrong result
                // left from the previous attempt.
                resetPattern();
                patternInProgress = true;
                // The down point is hit-tested too, so a gesture can begin directly on a cell.
                handleMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched intermediate samples are replayed in order, so a fast swipe does not
                // skip cells lying between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                patternInProgress = false;
                if (!pattern.isEmpty() && onPatternListener != null) {
                    // The listener gets a copy, which stays intact when the next touch resets the
                    // view. An empty gesture reports nothing. The cells and the display mode stay
                    // drawn until the next touch down or clearPattern.
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded and never reported as detected.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        inProgressX = x;
        inProgressY = y;
        Cell hit = checkForNewHit(x, y);
        if (hit != null) {
            // onPatternStart fires once per gesture, on the first hit.
            if (pattern.isEmpty() && onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
            if (!pattern.isEmpty()) {
                // 跳过的中间点自动加入，例如从0直接划到2时加入1
                Cell last = pattern.get(pattern.size() - 1);
                int dRow = hit.getRow() - last.getRow();
                int dColumn = hit.getColumn() - last.getColumn();
                // A middle cell exists only when each axis moves by 0 or 2. For example, (0,0) to
                // (2,2) adds (1,1) and (0,0) to (0,2) adds (0,1), but (0,0) to (2,1) has a column
                // step of 1, so nothing is added. Both steps cannot be 0, because the hit cell is
                // unused.
                if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                    int midRow = last.getRow() + dRow / 2;
                    int midColumn = last.getColumn() + dColumn / 2;
                    // An already used middle cell is just passed over, so each cell still appears
                    // at most once.
                    if (!patternDrawn[midRow][midColumn]) {
                        addCell(Cell.of(midRow, midColumn));
                    }
                }
            }
            addCell(hit);
        }
        invalidate();
    }

    private void addCell(Cell cell) {
        // Marking the cell as it is added keeps patternDrawn and pattern in step for
        // checkForNewHit and onDraw.
        patternDrawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    /**
     * 手指落在某个未用过的点的触摸范围（格子中间70%）内时返回该点。
     */
    private Cell checkForNewHit(float x, float y) {
        int row = getHit(y - getPaddingTop(), cellHeight);
        int column = getHit(x - getPaddingLeft(), cellWidth);
        // A point outside every hit zone, or on a used cell, gives no hit.
        if (row < 0 || column < 0 || patternDrawn[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private int getHit(float pos, float cellSize) {
        // Before layout the cell size is 0, so every point misses.
        if (cellSize <= 0) {
            return -1;
        }
        // For example, cellSize 280 gives hitSize 196 and offset 42, so the zones are 42..238,
        // 322..518 and 602..798; position 300 falls in a gap and returns -1.
        float hitSize = cellSize * 0.7f;
        float offset = (cellSize - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float start = i * cellSize + offset;
            if (pos >= start && pos <= start + hitSize) {
                return i;
            }
        }
        return -1;
    }
}
