/*
 * Builds a locale-dependent list of OurProject entries, each with a display title, a package-style
 * identifier and an icon resource. getLanguage reduces the device language to one of five keys,
 * and createListOurProject adds the matching set of entries, whose titles, icons and order differ
 * per key.
 */
package com.elneren.spy

import java.util.Locale

class CreateListOurProjext {

    /**
     * Never cleared, so each call to createListOurProject on the same instance appends another
     * full set.
     */
    private var listOurProject = mutableListOf<OurProject>()

    fun createListOurProject(): List<OurProject>{
        // The branches add different numbers of entries: "ru" six, "en", "fr" and "de" five, "pt"
        // four. getLanguage returns only these five keys, so one branch always runs.
        when(getLanguage()){
            "ru" ->{
                listOurProject.add(OurProject("Филворды","sav.max.searchwords", R.drawable.icon_word_search_ru))
                listOurProject.add(OurProject("Алиас","com.elneren.alias", R.drawable.icon_alias))
                listOurProject.add(OurProject("Будильник-головоломка","com.elneren.alarmclockpuzzle", R.drawable.icon_alarm_puzle))
                listOurProject.add(OurProject("Рифмы","com.elneren.rhymes", R.drawable.icon_rhyme))
                listOurProject.add(OurProject("Ультразвук","com.elneren.ultrasound", R.drawable.icon_ultrasound))
                listOurProject.add(OurProject("Имаджинариум","com.elneren.imaginarium", R.drawable.icon_imagenarium))
            }
            "pt" ->{
                listOurProject.add(OurProject("Procura de palavras","sav.max.searchwords", R.drawable.icon_word_search_pt))
                listOurProject.add(OurProject("Alarm clock puzzle","com.elneren.alarmclockpuzzle", R.drawable.icon_alarm_puzle))
                listOurProject.add(OurProject("Alias","com.elneren.alias", R.drawable.icon_alias))
                listOurProject.add(OurProject("Ultrasound","com.elneren.ultrasound", R.drawable.icon_ultrasound))
            }
            "fr" ->{
                listOurProject.add(OurProject("Recherche de mot","sav.max.searchwords", R.drawable.icon_word_search_fr))
                listOurProject.add(OurProject("Rimes","com.elneren.rhymes", R.drawable.icon_rhyme))
                listOurProject.add(OurProject("Ultrasound","com.elneren.ultrasound", R.drawable.icon_ultrasound))
                listOurProject.add(OurProject("Alarm clock puzzle","com.elneren.alarmclockpuzzle", R.drawable.icon_alarm_puzle))
                listOurProject.add(OurProject("Alias","com.elneren.alias", R.drawable.icon_alias))
            }
            "en" ->{
                listOurProject.add(OurProject("Word Search","sav.max.searchwords", R.drawable.icon_word_search_en))
                listOurProject.add(OurProject("Alarm clock puzzle","com.elneren.alarmclockpuzzle", R.drawable.icon_alarm_puzle))
                listOurProject.add(OurProject("Rhymes","com.elneren.rhymes", R.drawable.icon_rhyme))
                listOurProject.add(OurProject("Alias","com.elneren.alias", R.drawable.icon_alias))
                listOurProject.add(OurProject("Ultrasound","com.elneren.ultrasound", R.drawable.icon_ultrasound))
            }
            "de" ->{
                listOurProject.add(OurProject("Wortsuche","sav.max.searchwords", R.drawable.icon_word_search_de))
                listOurProject.add(OurProject("Reime","com.elneren.rhymes", R.drawable.icon_rhyme))
                listOurProject.add(OurProject("Wecker Puzzle","com.elneren.alarmclockpuzzle", R.drawable.icon_alarm_puzle))
                listOurProject.add(OurProject("Ultrasound","com.elneren.ultrasound", R.drawable.icon_ultrasound))
                listOurProject.add(OurProject("Alias","com.elneren.alias", R.drawable.icon_alias))
            }
        }
        // Returns the backing mutable list itself typed as List, so a later call also changes what
        // an earlier caller holds.
        return listOurProject
    }

    /**
     * Russian, Ukrainian, Kazakh and Belarusian all map to "ru"; German, Portuguese and French
     * keep their own code; anything else becomes "en". Example: a device set to "uk" gets the six
     * "ru" entries, and one set to "es" gets the five "en" entries.
     */
    private fun getLanguage(): String {
        return if (
            Locale.getDefault().language == "ru" ||
            Locale.getDefault().language == "uk" ||
            Locale.getDefault().language == "kk" ||
            Locale.getDefault().language == "be"
        ) {
            "ru"
        }
        else if (Locale.getDefault().language == "de"){
            "de"
        }
        else if (Locale.getDefault().language == "pt"){
            "pt"
        }
        else if (Locale.getDefault().language == "fr"){
            "fr"
        }
        else {
            "en"
        }
    }
}
