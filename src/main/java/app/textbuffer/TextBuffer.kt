/*
 * One untyped backing field holds an object array, an a_2 value or a char array, with mode set to
 * 0, 1 or 2 respectively. Char buffers grow through append and go back to CharBufferPool on
 * recycle; add fills object slots; only mode 2 prints its text.
 */
package app.textbuffer

import app.pool.CharBufferPool
import com.android.billingclient.api.a_2

class TextBuffer {

  private var mode = 0
  private var array: Any
  private var length: Int

  constructor() : this(CharBufferPool.take())

  constructor(capacity: Int) {
    array = arrayOfNulls<Any>(capacity)
    length = 0
  }

  constructor(chars: CharArray) {
    mode = 2
    array = chars
    length = 0
  }

  constructor(objects: a_2, delta: Int) {
    mode = 1
    array = objects
    length = delta
  }

  fun recycle() {
    val pool = CharBufferPool
    val chars = array as CharArray

    synchronized(pool) {
      // The array is pooled only while the pool's char total stays under maxTotalChars; otherwise
      // it is dropped.
      if (CharBufferPool.totalChars + chars.size < CharBufferPool.maxTotalChars) {

        CharBufferPool.totalChars += chars.size
        CharBufferPool.arrays.addLast(chars)
      }
    }
  }

  fun append(item: String) {
    val delta = item.length
    ensureCapacity(length, delta)
    item.toCharArray(array as CharArray, length, 0, item.length)
    length += delta
  }

  fun add(value: Any?) {
    // Once the array is full, the value is silently ignored; the array never grows.
    if (length >= (array as Array<out Any?>).size) return

    (array as Array<Any?>)[length++] = value
  }

  private fun ensureCapacity(minCapacity: Int, minimumExtra: Int) {

    val desiredSize = minCapacity + minimumExtra

    val currentLength = (array as CharArray).size

    // Length 5 plus 3: a 10-char array suffices, while an 8-char one grows to max(10, 8) = 10.
    if (currentLength > desiredSize) return

    var newSize = minCapacity * 2

    if (newSize < desiredSize) newSize = desiredSize

    val shrunkArray = array as CharArray

    array = shrunkArray.copyOf(newSize)
  }

  override fun toString(): String {
    return when (mode) {
      2 -> String(array as CharArray, 0, length)
      else -> super.toString()
    }
  }


}
