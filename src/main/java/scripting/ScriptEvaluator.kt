package scripting

/**
 * Bridge a SightWebView hands its page's results to: the page's script (as "jsInterface") or the
 * web view client calls evaluate with a text.
 */
interface ScriptEvaluator {
    fun evaluate(text: String)
}
