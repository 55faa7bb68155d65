package com.garmin.health.processors

import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.util.Data
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Processes device data. Parsed objects and raw data are handed to this processor through the
 * delegates given to the listener, buffered, and passed on to [processObjects] / [processRawData]
 * in blocks of up to [bufferSize] entries (1000 by default).
 *
 * Objects handed out by [provideObject] and [provideRawData] come from pools that are reused
 * to avoid allocating a new instance for every parsed entry.
 */
abstract class DataProcessor<T: Data, U: DataProcessingListener<T>>(
        private val processRawData: ((List<RawData>) -> Throwable?)?,
        private val processObjects: ((List<T>) -> Throwable?)?,
        private val bufferSize: Int = 1000) : ObjectProcessingDelegate<T>, RawDataProcessingDelegate {

    protected abstract fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: U)

    /**
     * Called when listener should be constructed. Implementation class should pass the delegates
     * off to their instantiated listener.
     */
    protected abstract fun constructListener(
            rawDataDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<T>?): U

    /**
     * Allocates a new object. Used to fill the object pool and as a fallback when the pool
     * cannot supply one.
     */
    abstract fun allocObject(): T

    abstract val LOGGER: Logger

    protected lateinit var listener: U

    private lateinit var objectPool: List<T>
    private lateinit var rawDataPool: List<RawData>
    private var objectIter: Iterator<T>? = null
    private var rawDataIter: Iterator<RawData>? = null
    private val insertBuffer = mutableListOf<T>()
    private val rawDataBuffer = mutableListOf<RawData>()

    /**
     * Begins processing for new FIT file. Responsible for constructing the listener, generating
     * the object pools, and registering the listener with [MesgBroadcaster]. The listener itself
     * parses the stream and parses event information into [T]s which are passed off
     * to [ObjectProcessingDelegate] to deliver them back. The min/maxTimestamp values of a
     * completed FIT processing operation can be queried through [minTimestamp] and [maxTimestamp].
     *
     * @param mesgBroadcaster - Broadcaster
     */
    open fun startProcessingFile(mesgBroadcaster: MesgBroadcaster) {
        LOGGER.debug("startProcessingFile() with bufferSize=${bufferSize}")

        // The listener gets a delegate only when the matching callback exists, and gets null for a
        // kind of data that has no callback.
        val rawDataDelegate = if (processRawData != null) this else null
        val objectDelegate = if (processObjects != null) this else null
        val newListener = constructListener(rawDataDelegate, objectDelegate)

        // Generate object pool
        objectPool = ArrayList<T>(bufferSize).apply {
            // The pool holds exactly bufferSize entries, so it runs out only after a full block
            // has been flushed. Resetting clears every pooled object, and by then the buffer no
            // longer holds them.
            repeat(bufferSize) {
                add(allocObject())
            }
        }

        rawDataPool = ArrayList<RawData>(bufferSize).apply {
            repeat(bufferSize) {
                add(ConstructorUtils.constructRawData())
            }
        }

        LOGGER.debug("Generated objectPool(size=${objectPool.size}) and valuePool(size=${rawDataPool.size})")
        listener = newListener

        // A registration failure is logged and not rethrown. The file is still processed, but
        // without this processor's listener.
        try {
            registerListener(mesgBroadcaster, listener)
        } catch (t: Throwable) {
            LOGGER.error("Failed to register listeners", t)
        }
    }

    /**
     * Notifies the listener that processing is done, then flushes any data still remaining in the
     * buffers and resets the pools.
     */
    open fun finishProcessingFile() {
        LOGGER.debug("finishProcessingFile()")
        // done() is called before the buffers are flushed, so data the listener emits there is
        // flushed too.
        listener.done()

        // Flush before resetting the pool, because the reset clears the very objects still held in
        // the buffer.
        if (insertBuffer.isNotEmpty()) flushInsertBuffer()
        resetObjectPool()

        if (rawDataBuffer.isNotEmpty()) flushRawBuffer()
        resetRawDataPool()
    }

    /**
     * Valid only after startProcessingFile. Before that, reading the lateinit listener throws.
     */
    fun minTimestamp(): Long? = listener.minTimestamp.get()

    fun maxTimestamp(): Long? = listener.maxTimestamp.get()

    @Synchronized
    override fun process(dataObject: T) {
        insertBuffer.add(dataObject)

        // The buffer flushes on reaching exactly bufferSize (the 1000th entry with the default),
        // so it never holds more than one block.
        if (insertBuffer.size == bufferSize) {
            LOGGER.debug("Object insert buffer has reached max size")
            flushInsertBuffer()
        }
    }

    @Synchronized
    override fun process(data: RawData) {
        rawDataBuffer.add(data)

        if (rawDataBuffer.size == bufferSize) {
            LOGGER.debug("Raw data insert buffer has reached max size")
            flushRawBuffer()
        }
    }

    private fun flushInsertBuffer() {
        LOGGER.debug("Flushing data object insert buffer")
        // A null callback yields null, which counts as success and just empties the buffer.
        val res = processObjects?.invoke(insertBuffer)

        // On failure the buffer is kept, not cleared, and the error is thrown to whoever called
        // process or finishProcessingFile.
        if (res != null) {
            LOGGER.error("Error occurred inserting data objects...", res)
            throw res
        } else {
            insertBuffer.clear()
        }
    }

    private fun flushRawBuffer() {
        LOGGER.debug("Flushing raw data insert buffer")
        val res = processRawData?.invoke(rawDataBuffer)

        if (res != null) {
            LOGGER.error("Error occurred inserting raw data...", res)
            throw res
        } else {
            rawDataBuffer.clear()
        }
    }

    /**
     * Pulls the next item from the object pool and returns it. Resets (and thereby clears) the
     * object pool if there are no items remaining. If no item exists in the pool even after
     * resetting, then it creates a new instance. Client must set properties on the returned
     * object before passing it off to process
     *
     * @return - blank [T] instance ready to have properties set
     */
    @Synchronized
    override fun provideObject(): T {
        // Reset once the iterator is exhausted
        if (objectIter == null || !objectIter!!.hasNext()) {
            // If every provided object was passed to process, the pool is exhausted only after
            // bufferSize objects, when a full buffer has already been flushed. Clearing them here
            // therefore drops nothing still buffered.
            resetObjectPool()
        }

        return objectIter?.next() ?: run {
            LOGGER.warn("Failed to use existing object pool, falling back to on-demand construction..")
            allocObject()
        }
    }

    private fun resetObjectPool() {
        objectPool.forEach { it.clear() }
        // This restarts from the first pooled object. The objects themselves are reused, not
        // reallocated.
        objectIter = objectPool.listIterator()
    }

    /**
     * Pulls a [RawData] from the pool and returns it. See notes on [provideObject]
     * for details.
     */
    @Synchronized
    override fun provideRawData(): RawData {
        // The same reuse rule applies as for the object pool. Its size matches bufferSize, so it
        // wraps only after a full raw block has been flushed.
        if (rawDataIter == null || !rawDataIter!!.hasNext()) {
            resetRawDataPool()
        }

        return rawDataIter?.next() ?: run {
            LOGGER.warn("Failed to use existing content value pool, falling back to on-demand construction..")
            ConstructorUtils.constructRawData()
        }
    }

    private fun resetRawDataPool() {
        rawDataPool.forEach { it.clear() }
        rawDataIter = rawDataPool.listIterator()
    }
}
