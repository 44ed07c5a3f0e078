package widget

/** Holder of the types a screen hosting the reaction fragments implements. */
object HostHolder {
    /** A screen that hosts the reaction fragments. */
    interface FragmentListener
}
