/*
 * Stand-in for the browser or appletviewer that hosts an applet; no such host is served here.
 * It reads the <applet> tag's code, width and height and the <param> tags of an HTML page, gives
 * the applet a stub and context for them, runs init and start, and shows it in a Frame.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext
{
    static final Pattern TAG = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    Map<String, String> params = new HashMap<>();
    URL codeBase;

    public static void main(String[] args) throws Exception { open(args[0]); }

    // Opens the page at path and returns its applet, started and shown
    public static Applet open(String path) throws Exception
    {
        File page = new File(path).getAbsoluteFile();
        AppletViewer host = new AppletViewer();
        host.codeBase = page.getParentFile().toURI().toURL();
        Map<String, String> applet = new HashMap<>();
        Matcher tag = TAG.matcher(Files.readString(page.toPath()));
        while (tag.find()) {
            Map<String, String> attributes = new HashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
            while (attribute.find()) attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
            if (tag.group(1).equalsIgnoreCase("applet")) applet = attributes;
            else host.params.put(attributes.get("name").toLowerCase(), attributes.get("value"));
        }
        Applet a = (Applet) Class.forName(applet.get("code").replaceFirst("\\.class$", ""))
            .getDeclaredConstructor().newInstance();
        a.setStub(host);
        a.setPreferredSize(new Dimension(Integer.parseInt(applet.get("width")),
                                         Integer.parseInt(applet.get("height"))));
        Frame frame = new Frame(page.getName());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        // Displayable but hidden while init runs, as in a browser
        a.setVisible(false);
        frame.add(a);
        frame.addNotify();
        a.init();
        a.start();
        a.setVisible(true);
        frame.pack();
        frame.setVisible(true);
        return a;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
