package unnamed;

/** Where the program keeps its files. */
public interface IStorage {

	IStorageLocations getLocations();
}
