/* Stand-in for the AR detection SDK (a native device SDK that no registry serves): plain data holders with the members the app reads. */
package ae;

/** A detected car model as carried in a real-time message. */
public class CarModelData {
    public String model;
}
