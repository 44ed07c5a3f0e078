package app.home

import androidx.databinding.i_2

/**
 * Implementers expose both labels as i_2 values, so callers cannot reassign them.
 */
interface EntryLabels {

    val name: i_2<String>

    val status: i_2<String>

}
