package garmetro.com.mechanice.fragments.seeker

/**
 * Argument keys for a fragment bundle; no code shown here reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
