/*
 * Holds a course-timetable result and lets its nested parts be passed between Android components
 * as Parcel data. CourseRootMode carries a status code, an info string, a token and a CourseList,
 * but it is not itself Parcelable, so only the CourseList and everything below it can go into a
 * Parcel. A CourseList writes its Rows and Static_info as nested Parcelables, Rows writes seven
 * lists of per-day entry objects, and each entry writes thirteen strings. A Parcel carries no
 * field names, so every reading constructor must take values in exactly the order its
 * writeToParcel put them there.
 */
package com.velrelix.grade.stu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance has status 0 and null info,
 * token and list until the setters run. Nothing here checks the four values or ties them to each
 * other.
 */
public class CourseRootMode {

    /**
     * No range check is made; any int is stored and returned as given.
     */
    private int status;
    private String info;
    private String token;
    /**
     * The only link from this object to the Parcelable part of the tree. While it is null, getList
     * returns null and no rows or static info can be reached from here.
     */
    private CourseList list;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the given reference without copying it, so the caller and this object share one
     * CourseList and edits made through either are visible to both.
     */
    public void setList(CourseList list) {
        this.list = list;
    }

    public CourseList getList() {
        return list;
    }

    /**
     * Groups the per-day lists and the static info block. Its only constructor takes a Parcel and
     * is protected, so the compiler adds no no-argument constructor. Code outside this package and
     * its subclasses gets instances through CREATOR, not through new.
     */
    public static class CourseList implements Parcelable {

        /**
         * May be null. writeParcelable then records a null marker in place of a class name, and
         * readParcelable turns that marker back into null, so the null survives a round trip.
         */
        private Rows rows;


        /**
         * Follows rows in the Parcel stream. A field added to CourseList has to go at the same
         * position in both the constructor and writeToParcel.
         */
        private Static_info static_info;

        /**
         * Rebuilds a CourseList from a Parcel through the protected constructor.
         */
        public static final Parcelable.Creator<CourseList> CREATOR = new Parcelable.Creator<CourseList>() {
            @Override
            public CourseList createFromParcel(Parcel parcel) {
                return new CourseList(parcel);
            }

            // Lets the framework build a typed array when an array of CourseList is read; every
            // slot starts out null.
            @Override
            public CourseList[] newArray(int i) {
                return new CourseList[i];
            }
        };

        /**
         * Reads the two nested objects in the order writeToParcel writes them, rows first and then
         * static_info. Each readParcelable first reads the class name the writer stored and uses
         * the given class loader to find that class and its CREATOR. Reading them in swapped order
         * would build objects of the written classes and then fail with a ClassCastException when
         * each is assigned to a field of the other type.
         */
        protected CourseList(Parcel in) {
            rows = in.readParcelable(Rows.class.getClassLoader());
            static_info = in.readParcelable(Static_info.class.getClassLoader());
        }

        /**
         * Passes flags unchanged to both nested writes, so a caller's
         * PARCELABLE_WRITE_RETURN_VALUE hint also reaches Rows and Static_info. Example: with rows
         * set and static_info null, the stream holds the Rows class name, the Rows payload and a
         * null marker. Reading it back gives a CourseList with equal rows contents and static_info
         * null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(rows, flags);
            dest.writeParcelable(static_info, flags);
        }

        /**
         * Zero means no file descriptors are among the contents. The two fields here are model
         * objects whose own describeContents also return 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Accepts null; writeToParcel handles it and a round trip keeps it null.
         */
        public void setRows(Rows rows) {
            this.rows = rows;
        }

        public Rows getRows() {
            return rows;
        }

        /**
         * Keeps the caller's object, not a copy. Changes made to it later still show up in this
         * CourseList and in the next writeToParcel.
         */
        public void setStatic_info(Static_info static_info) {
            this.static_info = static_info;
        }

        public Static_info getStatic_info() {
            return static_info;
        }

        /**
         * Holds the values of the timetable that are not rows: a list of strings, two message
         * strings, a week string and an int weekday. Its Parcel layout is flat because none of
         * these values is itself Parcelable.
         */
        public static class Static_info implements Parcelable {

            /**
             * Reached through setDate and getDate.
             */
            private List<String> date;
            /**
             * Read back with readString, so a null written here returns as null, not as an empty
             * string.
             */
            private String xiu_msg_1;
            private String xiu_msg_2;
            /**
             * Held as a String while now_weekday is an int. The two are written with different
             * Parcel calls, writeString and writeInt, and each must be read back with the matching
             * call at the same position.
             */
            private String now_week;
            /**
             * A primitive, so it is never null. It is 0 until it is set or read, and it is the
             * last value in this object's Parcel layout.
             */
            private int now_weekday;

            /**
             * Parcel looks up this field by name on the class recorded in the stream, so it must
             * stay public, static and named CREATOR. CourseList's readParcelable reaches
             * Static_info through it.
             */
            public static final Parcelable.Creator<Static_info> CREATOR = new Parcelable.Creator<Static_info>() {
                @Override
                public Static_info createFromParcel(Parcel parcel) {
                    return new Static_info(parcel);
                }

                @Override
                public Static_info[] newArray(int i) {
                    return new Static_info[i];
                }
            };

            /**
             * Reads five values in write order: the string list, two message strings, the week
             * string and then the weekday int. createStringArrayList returns a new ArrayList, or
             * null when a null list was written.
             */
            protected Static_info(Parcel in) {
                date = in.createStringArrayList();
                xiu_msg_1 = in.readString();
                xiu_msg_2 = in.readString();
                now_week = in.readString();
                now_weekday = in.readInt();
            }

            /**
             * writeStringList writes a count followed by each element, or -1 for a null list.
             * flags is unused because none of the values is Parcelable. Example: date ["a","b"],
             * both messages null, now_week "x" and now_weekday 2 produce count 2, "a", "b", null,
             * null, "x", 2, which reads back to equal values.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeStringList(date);
                dest.writeString(xiu_msg_1);
                dest.writeString(xiu_msg_2);
                dest.writeString(now_week);
                dest.writeInt(now_weekday);
            }

            /**
             * No file descriptors are held; the contents are only strings and an int.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            public void setNow_week(String now_week) {
                this.now_week = now_week;
            }

            public String getNow_week() {
                return now_week;
            }

            /**
             * Any int is accepted; nothing here limits it to a range of days or checks it against
             * now_week.
             */
            public void setNow_weekday(int now_weekday) {
                this.now_weekday = now_weekday;
            }

            public int getNow_weekday() {
                return now_weekday;
            }


            /**
             * Keeps the caller's list object itself, so later additions or removals on that list
             * appear here and in the next writeToParcel.
             */
            public void setDate(List<String> date) {
                this.date = date;
            }

            /**
             * Returns the stored list, not a copy, and it may be null. A caller that modifies the
             * returned list changes this object's state.
             */
            public List<String> getDate() {
                return date;
            }

            public void setXiu_msg_1(String xiu_msg_1) {
                this.xiu_msg_1 = xiu_msg_1;
            }

            public String getXiu_msg_1() {
                return xiu_msg_1;
            }

            public void setXiu_msg_2(String xiu_msg_2) {
                this.xiu_msg_2 = xiu_msg_2;
            }

            public String getXiu_msg_2() {
                return xiu_msg_2;
            }
        }

        /**
         * Holds seven separate lists, one per Week_dayN class. The seven classes have the same
         * fields but are distinct types, so a list built for one day's field cannot be assigned to
         * another day's field without converting its elements.
         */
        public static class Rows implements Parcelable {

            /**
             * Used by CourseList's readParcelable once it has read the Rows class name from the
             * stream. Its position among the members does not matter, because Parcel finds it by
             * name.
             */
            public static final Parcelable.Creator<Rows> CREATOR = new Parcelable.Creator<Rows>() {
                @Override
                public Rows createFromParcel(Parcel parcel) {
                    return new Rows(parcel);
                }

                @Override
                public Rows[] newArray(int i) {
                    return new Rows[i];
                }
            };

            /**
             * Each of these list fields is written with writeList and read with readArrayList.
             * Every element goes into the stream with a type tag and its class name, so on reading
             * it is rebuilt through its own class's CREATOR.
             */
            private List<Week_day1> week_day_1;
            private List<Week_day2> week_day_2;
            private List<Week_day3> week_day_3;
            private List<Week_day4> week_day_4;
            private List<Week_day5> week_day_5;
            private List<Week_day6> week_day_6;
            /**
             * Last of the seven lists; it is the final value in Rows' Parcel layout on both the
             * write and the read side.
             */
            private List<Week_day7> week_day_7;

            /**
             * Reads the seven lists in day order 1 to 7, matching writeToParcel. readArrayList
             * returns a raw ArrayList, so element types are not checked here: each element comes
             * back as the class named in the stream. The class loader of each element type is
             * passed so that class can be loaded when its stored name is resolved. A null list
             * reads back as null, and an empty list as an empty ArrayList.
             */
            protected Rows(Parcel in) {
                week_day_1 = in.readArrayList(Week_day1.class.getClassLoader());
                week_day_2 = in.readArrayList(Week_day2.class.getClassLoader());
                week_day_3 = in.readArrayList(Week_day3.class.getClassLoader());
                week_day_4 = in.readArrayList(Week_day4.class.getClassLoader());
                week_day_5 = in.readArrayList(Week_day5.class.getClassLoader());
                week_day_6 = in.readArrayList(Week_day6.class.getClassLoader());
                week_day_7 = in.readArrayList(Week_day7.class.getClassLoader());
            }

            /**
             * writeList takes no flags argument, so the flags given here are not passed on to the
             * elements. Example: week_day_1 with two entries and the other six lists null writes
             * count 2 and two tagged entries, then six -1 markers. Reading that gives a
             * two-element list and six nulls.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeList(week_day_1);
                dest.writeList(week_day_2);
                dest.writeList(week_day_3);
                dest.writeList(week_day_4);
                dest.writeList(week_day_5);
                dest.writeList(week_day_6);
                dest.writeList(week_day_7);
            }

            /**
             * Zero because only lists of string-only entries are held here.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Stores the list reference directly. A null list is allowed and survives the round
             * trip as null.
             */
            public void setWeek_day_1(List<Week_day1> week_day_1) {
                this.week_day_1 = week_day_1;
            }

            /**
             * Returns the live list, which may be null when none was set or a null list was
             * parceled.
             */
            public List<Week_day1> getWeek_day_1() {
                return week_day_1;
            }

            public void setWeek_day_2(List<Week_day2> week_day_2) {
                this.week_day_2 = week_day_2;
            }

            public List<Week_day2> getWeek_day_2() {
                return week_day_2;
            }

            public void setWeek_day_3(List<Week_day3> week_day_3) {
                this.week_day_3 = week_day_3;
            }

            public List<Week_day3> getWeek_day_3() {
                return week_day_3;
            }

            public void setWeek_day_4(List<Week_day4> week_day_4) {
                this.week_day_4 = week_day_4;
            }

            public List<Week_day4> getWeek_day_4() {
                return week_day_4;
            }

            public void setWeek_day_5(List<Week_day5> week_day_5) {
                this.week_day_5 = week_day_5;
            }

            public List<Week_day5> getWeek_day_5() {
                return week_day_5;
            }

            public void setWeek_day_6(List<Week_day6> week_day_6) {
                this.week_day_6 = week_day_6;
            }

            public List<Week_day6> getWeek_day_6() {
                return week_day_6;
            }

            public void setWeek_day_7(List<Week_day7> week_day_7) {
                this.week_day_7 = week_day_7;
            }

            /**
             * May return null just as the other six getters can, so code that walks all seven days
             * needs a null check on each list.
             */
            public List<Week_day7> getWeek_day_7() {
                return week_day_7;
            }

            /**
             * One entry in the first day's list. It has thirteen String fields, all parceled as
             * strings. The Parcel order differs from the declaration order: sort is second in the
             * stream though it is declared ninth.
             */
            public static class Week_day1 implements Parcelable {
                /**
                 * Rows' readArrayList reaches this field for each element whose stored class name
                 * is Week_day1.
                 */
                public static final Parcelable.Creator<Week_day1> CREATOR = new Parcelable.Creator<Week_day1>() {
                    @Override
                    public Week_day1 createFromParcel(Parcel parcel) {
                        return new Week_day1(parcel);
                    }

                    @Override
                    public Week_day1[] newArray(int i) {
                        return new Week_day1[i];
                    }
                };

                /**
                 * First value in this entry's Parcel layout.
                 */
                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                /**
                 * Declared after endtime but parceled second, right after id. The constructor and
                 * writeToParcel agree on that order; the order in which fields are declared plays
                 * no part.
                 */
                private String sort;
                private String pid;
                private String subtitle;
                /**
                 * Stored with no parsing; whatever text was set or read is returned unchanged.
                 */
                private String lession_num;
                private String subplace;


                /**
                 * Reads thirteen strings in the order writeToParcel writes them. readString gives
                 * null wherever null was written, so unset fields stay null instead of becoming
                 * empty strings. A field added on only one side would shift every later field by
                 * one position.
                 */
                protected Week_day1(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                /**
                 * Zero because every field is a String.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * flags is unused because every value is a plain string. Example: with only id "7"
                 * and course "c" set, the stream holds "7", null, null, null, "c" and then eight
                 * nulls; reading it back restores id and course and leaves the rest null.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }


                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                /**
                 * No format check is made; the string is stored and parceled as given, and nothing
                 * here compares it with endtime.
                 */
                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                public String getSubplace() {
                    return subplace;
                }
            }

            /**
             * Has the same thirteen fields and Parcel layout as Week_day1 but is a separate type.
             * It is held in Rows.week_day_2 and loaded through this class's own loader when that
             * list is read.
             */
            public static class Week_day2 implements Parcelable {

                /**
                 * Found by name when Rows rebuilds an element whose stored class name is
                 * Week_day2.
                 */
                public static final Parcelable.Creator<Week_day2> CREATOR = new Parcelable.Creator<Week_day2>() {
                    @Override
                    public Week_day2 createFromParcel(Parcel parcel) {
                        return new Week_day2(parcel);
                    }

                    @Override
                    public Week_day2[] newArray(int i) {
                        return new Week_day2[i];
                    }
                };

                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                private String sort;
                private String pid;
                private String subtitle;
                private String lession_num;
                private String subplace;


                /**
                 * The read order id, sort, weekday, week_num, course, teacher, place, starttime,
                 * endtime, pid, subtitle, lession_num, subplace must equal the write order below.
                 * Since every value is a string, reordering only one side would not throw; it
                 * would quietly put values into the wrong fields.
                 */
                protected Week_day2(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                /**
                 * Zero because every field is a String.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the same thirteen-string layout as the constructor reads; flags goes
                 * unused.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                /**
                 * Takes any string. Nothing here sorts entries by it, so list order is the order
                 * in which the list was built.
                 */
                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                public String getSubplace() {
                    return subplace;
                }
            }

            /**
             * Entry type for Rows.week_day_3. Apart from its name, it matches the other six day
             * classes field for field and in Parcel layout.
             */
            public static class Week_day3 implements Parcelable {

                /**
                 * Used by Rows' readArrayList for each element whose stored class name is
                 * Week_day3.
                 */
                public static final Parcelable.Creator<Week_day3> CREATOR = new Parcelable.Creator<Week_day3>() {
                    @Override
                    public Week_day3 createFromParcel(Parcel parcel) {
                        return new Week_day3(parcel);
                    }

                    @Override
                    public Week_day3[] newArray(int i) {
                        return new Week_day3[i];
                    }
                };

                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                private String sort;
                private String pid;
                private String subtitle;
                private String lession_num;
                private String subplace;


                /**
                 * Null strings survive the round trip because writeString marks them with a length
                 * of -1, which readString turns back into null.
                 */
                protected Week_day3(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Always makes thirteen writeString calls, so an entry with every field null still
                 * writes thirteen null markers and takes up the same number of slots in the
                 * stream.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                /**
                 * Stored as given, null included; no value of this entry is derived from another.
                 */
                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                public String getSubplace() {
                    return subplace;
                }
            }

            /**
             * Entry type for Rows.week_day_4. Rows' writeList call parcels its elements one by
             * one.
             */
            public static class Week_day4 implements Parcelable {
                /**
                 * Rebuilds each Week_day4 element as the list is read; newArray serves array reads
                 * of this type.
                 */
                public static final Parcelable.Creator<Week_day4> CREATOR = new Parcelable.Creator<Week_day4>() {
                    @Override
                    public Week_day4 createFromParcel(Parcel parcel) {
                        return new Week_day4(parcel);
                    }

                    @Override
                    public Week_day4[] newArray(int i) {
                        return new Week_day4[i];
                    }
                };

                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                private String sort;
                private String pid;
                private String subtitle;
                private String lession_num;
                private String subplace;


                /**
                 * This protected constructor is the only one, so outside this package and its
                 * subclasses new entries come from CREATOR, not from a no-argument constructor.
                 */
                protected Week_day4(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Must write the strings in the same sequence the constructor above reads them,
                 * with sort right after id.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                /**
                 * A plain string; nothing here links it to another entry's id.
                 */
                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                public String getSubplace() {
                    return subplace;
                }
            }

            /**
             * Entry type for Rows.week_day_5, the fifth list in Rows' write and read order.
             */
            public static class Week_day5 implements Parcelable {
                public static final Parcelable.Creator<Week_day5> CREATOR = new Parcelable.Creator<Week_day5>() {
                    @Override
                    public Week_day5 createFromParcel(Parcel parcel) {
                        return new Week_day5(parcel);
                    }

                    @Override
                    public Week_day5[] newArray(int i) {
                        return new Week_day5[i];
                    }
                };

                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                private String sort;
                private String pid;
                private String subtitle;
                private String lession_num;
                private String subplace;


                /**
                 * Runs once per list element while Rows reads week_day_5. Each call takes exactly
                 * thirteen strings from the shared Parcel read position, so the next element
                 * starts right after this one.
                 */
                protected Week_day5(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes into the same Parcel as its neighbours in the list and advances the write
                 * position by thirteen strings.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                /**
                 * Kept as text, like every other field of this entry.
                 */
                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                public String getSubplace() {
                    return subplace;
                }
            }

            /**
             * Entry type for Rows.week_day_6, read through this class's own loader.
             */
            public static class Week_day6 implements Parcelable {
                public static final Parcelable.Creator<Week_day6> CREATOR = new Parcelable.Creator<Week_day6>() {
                    @Override
                    public Week_day6 createFromParcel(Parcel parcel) {
                        return new Week_day6(parcel);
                    }

                    @Override
                    public Week_day6[] newArray(int i) {
                        return new Week_day6[i];
                    }
                };

                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                private String sort;
                private String pid;
                private String subtitle;
                private String lession_num;
                private String subplace;


                /**
                 * Keeps the shared thirteen-string layout, with sort read second, so an entry
                 * written by this class's writeToParcel reads back field for field.
                 */
                protected Week_day6(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Mirrors the constructor's read order exactly; flags goes unused as in the other
                 * day classes.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                /**
                 * Set independently of place; neither value is derived from the other.
                 */
                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                public String getSubplace() {
                    return subplace;
                }
            }

            /**
             * Entry type for Rows.week_day_7, the last list that Rows writes and reads.
             */
            public static class Week_day7 implements Parcelable {
                public static final Parcelable.Creator<Week_day7> CREATOR = new Parcelable.Creator<Week_day7>() {
                    @Override
                    public Week_day7 createFromParcel(Parcel parcel) {
                        return new Week_day7(parcel);
                    }

                    @Override
                    public Week_day7[] newArray(int i) {
                        return new Week_day7[i];
                    }
                };

                private String id;
                private String weekday;
                private String week_num;
                private String course;
                private String teacher;
                private String place;
                private String starttime;
                private String endtime;
                private String sort;
                private String pid;
                private String subtitle;
                private String lession_num;
                private String subplace;


                /**
                 * Reads the same thirteen strings as the other day classes. Because this list
                 * comes last in Rows, its elements are the final values Rows takes from the
                 * Parcel.
                 */
                protected Week_day7(Parcel in) {
                    id = in.readString();
                    sort = in.readString();
                    weekday = in.readString();
                    week_num = in.readString();
                    course = in.readString();
                    teacher = in.readString();
                    place = in.readString();
                    starttime = in.readString();
                    endtime = in.readString();
                    pid = in.readString();
                    subtitle = in.readString();
                    lession_num = in.readString();
                    subplace = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the last entries of a Rows payload; any data a caller writes after the
                 * Rows object follows these strings.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(sort);
                    dest.writeString(weekday);
                    dest.writeString(week_num);
                    dest.writeString(course);
                    dest.writeString(teacher);
                    dest.writeString(place);
                    dest.writeString(starttime);
                    dest.writeString(endtime);
                    dest.writeString(pid);
                    dest.writeString(subtitle);
                    dest.writeString(lession_num);
                    dest.writeString(subplace);
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setWeekday(String weekday) {
                    this.weekday = weekday;
                }

                public String getWeekday() {
                    return weekday;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getWeek_num() {
                    return week_num;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public String getCourse() {
                    return course;
                }

                public void setTeacher(String teacher) {
                    this.teacher = teacher;
                }

                public String getTeacher() {
                    return teacher;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getPlace() {
                    return place;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPid() {
                    return pid;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setLession_num(String lession_num) {
                    this.lession_num = lession_num;
                }

                public String getLession_num() {
                    return lession_num;
                }

                public void setSubplace(String subplace) {
                    this.subplace = subplace;
                }

                /**
                 * Returns the last field in this class's Parcel layout, which may be null.
                 */
                public String getSubplace() {
                    return subplace;
                }
            }
        }
    }
}
