/*
 * Holds a width-by-height byte grid stored row-major as cells[y][x]. It offers raw and 0/1 setters
 * and renders the grid as aligned text, one line per row.
 */
package barcode;

public final class ByteMatrix {
    public final byte[][] cells;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        // Rows are indexed by y, so get and set take x first; out-of-range coordinates throw
        // ArrayIndexOutOfBoundsException.
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return this.cells[y][x];
    }

    public final void set(int x, int y, int value) {
        // Only the low 8 bits are kept, e.g. 256 stores 0.
        this.cells[y][x] = (byte) value;
    }

    public final void setFlag(int x, int y, boolean flag) {
        this.cells[y][x] = (byte) (flag ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(this.width * 2 * this.height + 2);
        int rowIndex = 0;
        int rowCount = this.height;
        while (rowIndex < rowCount) {
            byte[] row = this.cells[rowIndex];
            int columnIndex = 0;
            int columnCount = this.width;
            while (columnIndex < columnCount) {
                byte cell = row[columnIndex];
                // Cell 0 prints " 0", 1 prints " 1", any other value such as 2 prints two spaces,
                // keeping columns aligned.
                result.append(cell != 0 ? cell != 1 ? "  " : " 1" : " 0");
                columnIndex++;
            }
            result.append('\n');
            rowIndex++;
        }
        return result.toString();
    }
}
