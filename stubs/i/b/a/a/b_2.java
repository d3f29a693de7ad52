// Stand-in for the Custom Tabs fallback interface bundled in the app (obfuscated i.b.a.a.b_2):
// a marker for the class that opens a link when no Custom Tabs browser is installed.
package i.b.a.a;

public interface b_2 {
}
