/*
 * Lists the gender choices that a HunterTarget can filter on.
 */
package dev.belsavia.manager

enum class GenderFilter {
    ANY,
    MALE,
    FEMALE
}
