package com.calvatix.socialsecurity_recognize.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The authentication config of the user's place: an authentication (auth) or a face collection
 * (collect), each with its strategy and the user's current state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GlobalConfig {
    var auth: Auth? = null
    var collect: Collect? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Auth {
        var authStrategy: AuthStrategy? = null
        var authInfo: AuthInfo? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class AuthStrategy {
        /** Seconds the recognition may take. */
        var timeOut: Int? = null
        var maxScore: Float? = null
        /** The photos the user's face is compared with. */
        var compareImages: MutableList<String?>? = null
        var configClientCollectStrategy: CollectStrategy? = null
    }

    /** The user's authentication in the current cycle (status "0"/"1" passed or in review, "-1" failed, "-2" to do). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AuthInfo {
        var authStatus: String? = null
        var authStatusName: String? = null
        var reason: String? = null
        var cycle: String? = null
        var authMonth: String? = null
        var authYear: String? = null
        var startTime: String? = null
        var endTime: String? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Collect {
        var collectInfo: CollectInfo? = null
        var collectStrategy: CollectStrategy? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class CollectInfo {
        var collectStatus: String? = null
        var collectStatusName: String? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class CollectStrategy {
        var maxScore: Float? = null
        var collectImageNumber: Int? = null
    }
}
