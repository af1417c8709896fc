// Stand-in for OpenInstall's event settings (com.fm.openinstall), which no registry serves: only
// passed from EventDispatcher to EventHandler.
package app.analytics;

public class EventConfig {
}
