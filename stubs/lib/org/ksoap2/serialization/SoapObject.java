/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (the library is not served by a
 * registry): an element in a namespace with its child properties in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    final String namespace;
    final String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /** A child with children of its own is a SoapObject, a leaf is its text. */
    public Object getProperty(int index) {
        return properties.get(index).value;
    }
}
