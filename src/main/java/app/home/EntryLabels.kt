package app.home

import androidx.databinding.ObservableField

/**
 * Implementers expose both labels as ObservableField values, so callers cannot reassign them.
 */
interface EntryLabels {

    val name: ObservableField<String>

    val status: ObservableField<String>

}
