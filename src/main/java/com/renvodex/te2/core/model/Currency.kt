/*
 * Five currency codes as enum constants, named by ISO 4217 alphabetic codes.
 */
package com.renvodex.te2.core.model

enum class Currency {
    USD, AUD, MXN, GBP, CAD
}
