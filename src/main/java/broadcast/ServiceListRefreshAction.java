package broadcast;

/**
 * Its class name is the broadcast action sent after a server name was applied for, asking the
 * service list to refresh.
 */
public class ServiceListRefreshAction {
}
