/*
 * Turns a Date into a short English phrase relative to the current time, such as "3 hours ago",
 * "yesterday" or "in 2 weeks", and offers two hour-difference helpers. All functions sit in a
 * stateless companion object and log through android.util.Log. covertTimeToText first picks past
 * or future by the sign of the millisecond gap. When the two dates fall on different calendar days
 * it swaps that gap for a whole-day count, then sorts the result into seconds, minutes, hours,
 * days, weeks, months or years. isWithInAnHour builds on getHourDifference.
 */
package net.valrozo.valrozo.utils

import android.text.format.DateUtils
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimeAgo {
    companion object {
        /**
         * Any exception inside the computation is logged and turns the result into an empty string
         * instead of propagating.
         */
        fun covertTimeToText(dataDate: Date): String {
            var convTime: String? = null
            try {
                val now = Date()
                val suffix = "ago"
                val prefix = "in"
                val seconds: Long
                val minutes: Long
                val hours: Long
                val days: Long
                val newTime: Long
                var future = false
                var dayDiff = 0

                // A positive gap means dataDate is in the past; a gap of zero or less goes to the
                // future branch.
                var diff = now.time - dataDate.time

                if (diff > 0) {

                    // Only hour, minute and second are cleared, so both calendars keep their
                    // original millisecond fields.
                    val c1 = Calendar.getInstance()
                    c1.time = dataDate
                    c1[Calendar.HOUR_OF_DAY] = 0
                    c1[Calendar.MINUTE] = 0
                    c1[Calendar.SECOND] = 0
                    val c2 = Calendar.getInstance()
                    c2.time = now
                    c2[Calendar.HOUR_OF_DAY] = 0
                    c2[Calendar.MINUTE] = 0
                    // The extra second on c2 keeps c2 minus c1 strictly between N and N+1 days,
                    // despite the leftover milliseconds, so the division yields N calendar days
                    // rather than N-1.
                    c2[Calendar.SECOND] = 1

                    dayDiff = ((c2.time.time - c1.time.time) / (24 * 60 * 60 * 1000)).toInt()

                    // Once the dates fall on different days, count whole days only
                    if (dayDiff > 0) {
                        // Example: dataDate yesterday 23:00, now 01:00 is a gap of 2 hours, but
                        // dayDiff is 1, so diff becomes 24 hours and the text reads "yesterday"
                        // instead of "2 hours ago".
                        newTime = dayDiff * (24 * 60 * 60 * 1000L)
                        diff = newTime
                    }


                } else {

                    // Mirror of the past branch with the roles swapped: c1 (dataDate) carries the
                    // extra second here.
                    diff = dataDate.time - now.time
                    future = true

                    val c1 = Calendar.getInstance()
                    c1.time = dataDate
                    c1[Calendar.HOUR_OF_DAY] = 0
                    c1[Calendar.MINUTE] = 0
                    c1[Calendar.SECOND] = 1
                    val c2 = Calendar.getInstance()
                    c2.time = now
                    c2[Calendar.HOUR_OF_DAY] = 0
                    c2[Calendar.MINUTE] = 0
                    c2[Calendar.SECOND] = 0

                    dayDiff = ((c1.time.time - c2.time.time) / (24 * 60 * 60 * 1000)).toInt()

                    if (dayDiff > 0) {
                        newTime = dayDiff * (24 * 60 * 60 * 1000L)
                        diff = newTime
                    }


                }


                // Each conversion truncates, so 90 seconds gives minutes 1 and hours 0, and the
                // first threshold below that matches picks the unit.
                seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
                minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                hours = TimeUnit.MILLISECONDS.toHours(diff)
                days = TimeUnit.MILLISECONDS.toDays(diff)

                if (!future) {
                    if (seconds < 60) {
                        convTime = if (seconds > 1) {
                            "$seconds seconds $suffix"
                        } else {
                            "a second $suffix"
                        }
                    } else if (minutes < 60) {
                        convTime = if (minutes > 1) {
                            "$minutes minutes $suffix"
                        } else {
                            "a minute $suffix"
                        }
                    } else if (hours < 24) {
                        convTime = if (hours > 1) {
                            "$hours hours $suffix"
                        } else {
                            "an hour $suffix"
                        }
                    } else if (days >= 7) {
                        // Years count as 360 days and months as 30. For example, 400 days gives
                        // "last year", 750 gives "2 years ago", 45 gives "last month", 65 gives "2
                        // months ago" and 14 gives "2 weeks ago".
                        if (days > 360) {
                            convTime = if (days / 360 > 1) {
                                "${days / 360} years $suffix"
                            } else {
                                "last year"
                            }
                        } else if (days > 30) {
                            convTime = if (days / 30 > 1) {
                                "${days / 30} months $suffix"
                            } else {
                                "last month"
                            }
                        } else {
                            convTime = if (days / 7 > 1) {
                                "${days / 7} weeks $suffix"
                            } else {
                                "last week"
                            }
                        }
                    } else if (days > 1) {
                        convTime = "$days days $suffix"
                    } else {
                        convTime = "yesterday"
                    }
                } else {
                    // A gap of 0 or 1 second gives "in a second", while 2 to 59 seconds gives
                    // "now".
                    if (seconds < 60) {
                        convTime = if (seconds > 1) {
                            "now"

                        } else {
                            "$prefix a second"
                        }

                    } else if (minutes < 60) {
                        convTime = if (minutes > 1) {
                            "$prefix $minutes minutes"
                        } else {
                            "$prefix a minute"
                        }

                    } else if (hours < 24) {
                        convTime = if (hours > 1) {
                            "$prefix $hours hours"
                        } else {
                            "$prefix an hour"
                        }

                    } else if (days >= 7) {
                        if (days > 360) {
                            convTime = if (days / 360 > 1) {
                                "$prefix ${days / 360} years"
                            } else {
                                "$prefix a year"
                            }

                        } else if (days > 30) {
                            convTime = if (days / 30 > 1) {
                                "$prefix ${days / 30} months"
                            } else {
                                "$prefix a month"
                            }

                        } else {
                            convTime = if (days / 7 > 1) {
                                "$prefix ${days / 7} weeks"
                            } else {
                                "$prefix a week"
                            }

                        }
                    } else if (days > 1) {
                        convTime = "$prefix $days days"

                    } else {
                        // Reached only when days is exactly 1, such as a dataDate on the next
                        // calendar day.
                        convTime = "tomorrow"
                    }
                }
            } catch (j: Exception) {
                j.printStackTrace()
                Log.e("ConvTimeE", j.message)
                // Setting a non-null value here means the DateUtils fallback below is skipped
                // after an error.
                convTime = ""
            }
            if (convTime == null) {
                convTime = DateUtils.getRelativeTimeSpanString(dataDate.time) as String
            }
            return convTime
        }

        /**
         * Returns whole hours from dataDate to nowDate, truncated toward zero: 90 minutes gives 1,
         * minus 30 minutes gives 0, and a later dataDate gives a negative count.
         */
        fun getHourDifference(nowDate: Date, dataDate: Date): Long {
            val diff = nowDate.time - dataDate.time
            val hours = TimeUnit.MILLISECONDS.toHours(diff)
            Log.e("hour Date", hours.toString())
            return hours
        }

        fun isWithInAnHour(nowDate: Date, dataDate: Date): Boolean {
            val sdf = SimpleDateFormat("yyyy-MM-dd @ HH:mm:ss", Locale.getDefault())
            Log.e("Now Date", sdf.format(nowDate.time))
            Log.e("Other Date", sdf.format(dataDate.time))
            try {
                // The arguments are passed as (dataDate, nowDate), so this measures how far
                // dataDate lies after nowDate. A dataDate 59 minutes ahead gives 0 (true), 90
                // minutes ahead gives 1 (false), and any dataDate in the past gives zero or less
                // (true).
                if (getHourDifference(dataDate, nowDate) < 1)
                    return true
            } catch (j: Exception) {
                j.printStackTrace()
                Log.e("ConvTimeE", j.message)
            }
            return false
        }
    }
}
