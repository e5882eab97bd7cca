/** A reader of one kind of metadata block that writes what it finds to the work database */
abstract class BaseIndex {

	/** Write the current block's contents; false when the block is refused */
	protected abstract boolean flushPages();
}
