/*
 * Holds one address text, fixed at construction, for callers to read.
 */
package geoaddress;

/** A reverse-geocoded address. */
public class AddressResult {
    private final String address;

    public AddressResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
