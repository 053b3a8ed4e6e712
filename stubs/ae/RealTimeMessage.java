/* Stand-in for the AR detection SDK (a native device SDK that no registry serves): plain data holders with the members the app reads. */
package ae;

/** A real-time message from the detector to the widgets; payload is its data (a car model, GPS, ...). */
public class RealTimeMessage {
    public Object payload;

    public RealTimeMessage(Object payload) {
        this.payload = payload;
    }
}
