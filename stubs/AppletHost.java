// Stand-in for the browser and the page that embed the applet: no Java plug-in can be had here, so
// this gives AppletClasses its parameters and a window, and plays the page's script on stdin.
// Run: java -cp target/dalveVik.jar stubs/AppletHost.java pEdicio=true pProfessor=true pAtribut=a,b
package stubs;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import dalveVik.AppletClasses;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub
{
	private final Map<String, String> params = new HashMap<String, String>();
	private JFrame frame;

	/** Starts the applet as a page would: each argument is a name=value param. */
	public static AppletClasses start(String... args) throws Exception
	{
		final AppletHost host = new AppletHost();
		for (String a : args)
		{
			int eq = a.indexOf('=');
			host.params.put(a.substring(0, eq), a.substring(eq + 1));
		}
		final AppletClasses applet = new AppletClasses();
		SwingUtilities.invokeAndWait(() -> {
			applet.setStub(host);
			host.frame = new JFrame("AppletClasses");
			host.frame.setSize(1000, 600);
			host.frame.add(applet);
			applet.init();
			applet.start();
			host.frame.setVisible(true);
		});
		return applet;
	}

	public static void main(String[] args) throws Exception
	{
		AppletClasses applet = start(args);
		SwingUtilities.invokeAndWait(() -> ((JFrame) SwingUtilities.getWindowAncestor(applet))
				.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null)
		{
			int sp = line.indexOf(' ');
			String call = sp < 0 ? line.trim() : line.substring(0, sp);
			String arg = sp < 0 ? null : line.substring(sp + 1);
			String[] out = new String[1];
			SwingUtilities.invokeAndWait(() -> {
				switch (call)
				{
					case "getCadenaDibuix": out[0] = String.valueOf(applet.getCadenaDibuix()); break;
					case "getCadenaCorrecio": out[0] = String.valueOf(applet.getCadenaCorrecio()); break;
					case "getAtributs": out[0] = String.valueOf(applet.getAtributs()); break;
					case "setCadenaDibuix": applet.setCadenaDibuix(arg); break;
					case "setAtributs": applet.setAtributs(arg); break;
					default: if (!call.isEmpty()) out[0] = "unknown call: " + call;
				}
			});
			if (out[0] != null)
				System.out.println(out[0]);
		}
	}

	public boolean isActive() { return true; }

	public URL getDocumentBase() { return getCodeBase(); }

	public URL getCodeBase()
	{
		try { return new File(".").getAbsoluteFile().toURI().toURL(); }
		catch (Exception e) { return null; }
	}

	public String getParameter(String name) { return params.get(name); }

	/** No page around the applet: nothing asks for its context. */
	public AppletContext getAppletContext() { return null; }

	public void appletResize(int width, int height) {}
}
