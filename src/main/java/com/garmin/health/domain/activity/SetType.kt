/*
 * Classifies a set as rest, active or invalid, as held in SetData.type.
 */
package com.garmin.health.domain.activity

enum class SetType {
    REST,
    ACTIVE,
    INVALID
}
