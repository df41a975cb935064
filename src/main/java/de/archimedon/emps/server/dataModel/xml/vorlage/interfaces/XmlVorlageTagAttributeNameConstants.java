package de.archimedon.emps.server.dataModel.xml.vorlage.interfaces;

/**
 * Namen der Tags und Attribute der XML-Vorlagen. XmlToObjectsProjektliste implementiert es, nutzt
 * aber keine Konstante, daher ist es leer.
 */
public interface XmlVorlageTagAttributeNameConstants {
}
