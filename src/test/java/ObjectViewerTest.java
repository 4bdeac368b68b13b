/*
 * Tests drive ObjectViewer through the AppletViewer host. Each test writes a page of params into a
 * temporary directory, opens it, and checks the viewer against the grid example. Some checks
 * compare the top-left pixel of what paint draws with the top-left pixel of the expected
 * row@column file. Others read the viewer's column and row after synthetic mouse drags.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectViewerTest
{
    static final File GRID = new File("example/grid").getAbsoluteFile();
    @TempDir Path dir;
    ObjectViewer viewer;

    // Opens, through the stand-in host, a page over the example's grid with params such as "ROWS=2"
    ObjectViewer open(String... params) throws Exception
    {
        String page = "<applet code=\"ObjectViewer\" width=\"200\" height=\"150\">"
            + "<param name=\"SOURCE\" value=\"" + GRID + "\"><param name=\"TYPE\" value=\"png\">";
        // A param such as "ROWS=2" becomes name="ROWS" value="2" because the equals sign is
        // replaced by the closing quote and the value attribute.
        for (String p : params) page += "<param name=\"" + p.replace("=", "\" value=\"") + "\">";
        Files.writeString(dir.resolve("page.html"), page);
        return viewer = (ObjectViewer) AppletViewer.open(dir.resolve("page.html").toString());
    }

    /**
     * The viewer's parent is the Frame the host added it to, and disposing it releases that window
     * before the next open.
     */
    @AfterEach
    void close() { ((Window) viewer.getParent()).dispose(); }

    static int rgb(Image image)
    {
        // A 1×1 buffer keeps only the image's top-left pixel, and every comparison rests on that
        // pixel.
        BufferedImage pixel = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        pixel.getGraphics().drawImage(image, 0, 0, null);
        return pixel.getRGB(0, 0);
    }

    static int file(int row, int column) throws Exception
    {
        // The file names use 1-based row and column numbers, while viewer.cell is indexed from 0.
        return rgb(ImageIO.read(new File(GRID, row + "@" + column + ".png")));
    }

    // What paint shows
    int shown()
    {
        BufferedImage pixel = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        viewer.paint(pixel.getGraphics());
        return pixel.getRGB(0, 0);
    }

    // Presses at (100, 100), drags by (dx, dy), then paints
    void drag(int dx, int dy)
    {
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED, 0, 0, 100 + dx, 100 + dy, 1, false));
        shown();
    }

    @Test
    void loadsEachCellFromItsFileOneCellByDefaultAndPastAMissingLastCell() throws Exception
    {
        open("COLUMNS=3", "ROWS=2");
        for (int r = 0; r < 2; r++)
            for (int c = 0; c < 3; c++) assertEquals(file(r + 1, c + 1), rgb(viewer.cell[r][c]));
        close();
        open();
        assertEquals(1, viewer.cell.length);
        assertEquals(1, viewer.cell[0].length);
        assertEquals(file(1, 1), rgb(viewer.cell[0][0]));
        close();
        // 2@4 is missing, so the buffer takes its size from an image that loaded
        open("COLUMNS=4", "ROWS=2", "StartColumn=3");
        assertEquals(file(1, 3), shown());
    }

    @Test
    void showsStartCellAndCorrectsOutOfRangeStart() throws Exception
    {
        open("COLUMNS=3", "ROWS=2", "StartColumn=2", "StartRow=2");
        assertEquals(file(2, 2), shown());
        close();
        open("COLUMNS=3", "ROWS=2", "StartColumn=9", "StartRow=0");
        // Column 9 with 3 columns settles on 3, and row 0 settles on 1, as the expected file 1@3
        // shows.
        assertEquals(file(1, 3), shown());
    }

    @Test
    void dragLeftAndUpStepsForwardOneColumnAndRowButNotWithinFivePixels() throws Exception
    {
        open("COLUMNS=3", "ROWS=2", "StartColumn=2");
        // A 5-pixel drag leaves the cell unchanged. A drag of −10, −10 moves to index 2, 1, which
        // is file 2@3.
        drag(5, -5);
        assertEquals(file(1, 2), shown());
        drag(-10, -10);
        assertEquals(2, viewer.column);
        assertEquals(1, viewer.row);
        assertEquals(file(2, 3), shown());
    }

    @Test
    void columnsWrapWhenGoRoundIs1AndRowsStopAtTheEdges() throws Exception
    {
        open("COLUMNS=3", "ROWS=2", "StartRow=2", "GoRound=1");
        // From index 0, 1, a rightward drag wraps the column to 2, and the upward drag leaves row
        // 1 at the last row. Then column 2 wraps to 0 and row drops to 0, where the final downward
        // drag stays.
        drag(10, -10);
        assertEquals(2, viewer.column);
        assertEquals(1, viewer.row);
        drag(-10, 10);
        drag(0, 10);
        assertEquals(0, viewer.column);
        assertEquals(0, viewer.row);
    }

    @Test
    void columnsStopWhenGoRoundIs0OrAnyOtherValue() throws Exception
    {
        open("COLUMNS=3", "GoRound=0");
        drag(10, 0);
        assertEquals(0, viewer.column);
        close();
        open("COLUMNS=3", "StartColumn=3", "GoRound=2");
        // GoRound=2 behaves like 0: a leftward drag at the last column stays at index 2.
        drag(-10, 0);
        assertEquals(2, viewer.column);
    }
}
