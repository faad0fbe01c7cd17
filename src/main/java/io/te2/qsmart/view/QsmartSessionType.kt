/*
 * Pairs each session kind with the lowercase string code it carries.
 */
package io.te2.qsmart.view

enum class QsmartSessionType(val qssType: String) {
  SINGLE_SHOT("singleshots"),
  VIRTUAL_QUEUE("virtualqueue"),
  ULTIMATE("ultimate"),
  ONE_SHOT("oneshot"),
  FAST_TRACK("fasttrack")
}
