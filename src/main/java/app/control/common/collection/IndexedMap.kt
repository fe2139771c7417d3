package app.control.common.collection

/**
 * A map that keeps its keys in insertion order, so values can be read by key or by position.
 */
class IndexedMap<K, V> {

    private val values = HashMap<K, V>()
    private val keys = ArrayList<K>()

    fun size(): Int = keys.size

    /** The value at this position, or null past the end. */
    operator fun get(index: Int): V? = keys.getOrNull(index)?.let { values[it] }

    operator fun get(key: K): V? = values[key]

    /** A new key goes last; an existing key keeps its position. */
    operator fun set(key: K, value: V) {
        if (!values.containsKey(key)) {
            keys.add(key)
        }
        values[key] = value
    }
}
