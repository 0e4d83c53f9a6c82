package state;

/**
 * Interface to provide the availability status of an object
 */
public interface Availability {
	
	/**
	 * Implementations report whether the object can currently be used.
	 */
	public boolean isAvailable();

}
