/*
 * Holds one mutable channel string, empty at first, shared across the whole process.
 */
package com.branotro.indonesiat.utils

class ManagUtils {

    companion object {
        var channel: String? = ""
    }
}
