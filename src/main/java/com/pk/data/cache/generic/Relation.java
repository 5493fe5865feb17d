package com.pk.data.cache.generic;

/**
 * One row of a RelationTable: a parent linked to a child.
 */
public class Relation<P, C> {

    public final P parent;
    public final C child;

    public Relation(P parent, C child) {
        this.parent = parent;
        this.child = child;
    }
}
