/*
 * A HashSet keeps each group id once and answers membership checks quickly.
 */
package org.bitspark.android.beans;

import java.util.HashSet;

/** A VOD category: the ids of its groups. */
public class GroupL1 {
    public int id;
    public String name;
    public HashSet<Integer> groups;
}
