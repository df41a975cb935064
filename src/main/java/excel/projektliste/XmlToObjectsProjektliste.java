/*
 * Reads a project-list XML file with a SAX parser and turns it into XmlProject objects, each with
 * an optional XmlCompany customer, plus header filter values and a translation table. The
 * constructor parses the whole file with this object as handler. startElement switches a container
 * state (root, header, project, customer, translations) and the current tag. characters writes the
 * text collected so far into the matching field, and endElement finishes projects, customers and
 * persons and returns to the enclosing container. After construction, projects are read by
 * iteration in document order, and labels through getTranslation.
 */
package excel.projektliste;

import de.archimedon.emps.server.dataModel.xml.vorlage.interfaces.XmlVorlageTagAttributeNameConstants;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xmlObjekte.XmlCompany;
import xmlObjekte.XmlProject;

public class XmlToObjectsProjektliste extends DefaultHandler implements XmlVorlageTagAttributeNameConstants, Iterable<XmlProject> {

	/**
	 * Projects in the order their closing tags were read; addXmlProjekt appends to the same list.
	 */
	private final List<XmlProject> xmlProjektList;

	/**
	 * Project and customer being built; each is replaced by a new object at its opening tag and
	 * handed on at its closing tag.
	 */
	private XmlProject xmlProjekt;
	private XmlCompany xmlCompany;

	/**
	 * Section the parser is in: root_xml_vorlage, header, project, customer or translations.
	 * Customer is nested in project; the others return to root when they close.
	 */
	private String aktuellerContainer = "root_xml_vorlage";
	/**
	 * Child element whose text characters assigns; null until an element opens, which does no harm
	 * because the root container reads no tag.
	 */
	private String aktuellerTag;
	/**
	 * Attributes of the last person element opened, read at its closing tag for the team value.
	 */
	private Map<String, String> attributes;
	
	/**
	 * Text collected for the current element. It is cleared at every opening and closing tag, so
	 * white space between elements does not reach the next element's text.
	 */
	private String tempCharacterString = "";
	
	/**
	 * Filled from the key and value attributes of translated elements; a repeated key keeps the
	 * later value.
	 */
	private final Map<String, String> translationMap;
	
	/**
	 * Header values as raw text, null when the header lacks them.
	 */
	private String maxWert;
	private String minWert;
	private String filterkriterium;


	public XmlToObjectsProjektliste(String xmlFilename) throws ParserConfigurationException, SAXException, IOException {
		xmlProjektList = new LinkedList<XmlProject>();
		this.translationMap = new HashMap<String, String>();

		final File xmlDatei = new File(xmlFilename);

		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		final SAXParser saxParser = factory.newSAXParser();
		// Parsing runs every handler callback before the constructor returns, so the object is
		// complete once built; a malformed file throws SAXException and yields no object.
		saxParser.parse(xmlDatei, this);
	}
	
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) {
		// A factory that is not namespace aware, as here, usually reports an empty local name, so
		// the qualified name is used.
		final String elementName = "".equals(localName) ? qualifiedName : localName;
		tempCharacterString = "";
		
		// The next if has no else, so the element that opens a section also runs through that
		// section's branch, where the name check skips it.
		if(aktuellerContainer.equals("root_xml_vorlage")) {
			if(elementName.equals("header")) {
				aktuellerTag = "header";
				aktuellerContainer = "header";
			} else if(elementName.equals("project")) {
				aktuellerTag = "project";
				aktuellerContainer = "project";
				xmlProjekt = new XmlProject();
				final Map<String, String> attributesMap = getAttributes(attributes);
				// is_root is stored as its raw string, null when the attribute is absent.
				xmlProjekt.setIsRoot(attributesMap.get("is_root"));
			} else if(elementName.equals("translations")) {
				aktuellerTag = "translations";
				aktuellerContainer = "translations";
			}
		} if(aktuellerContainer.equals("header")) {
			if(!elementName.equals("header")) {
				if(elementName.equals("filter_criterion")) {
					aktuellerTag = "filter_criterion";
				} else if(elementName.equals("min_value")) {
					aktuellerTag = "min_value";
				} else if(elementName.equals("max_value")) {
					aktuellerTag = "max_value";
				}
			}
		} else if(aktuellerContainer.equals("translations")) {
			// Every element inside translations becomes the tag, but characters has no
			// translations branch, so only attributes are read here.
			aktuellerTag = elementName;
			if(elementName.equals("translated")) {
				final Map<String, String> attributeMap = getAttributes(attributes);
				final String key = attributeMap.get("key");
				final String value = attributeMap.get("value");
				translationMap.put(key, value);
			}
		} else if(aktuellerContainer.equals("project")) {
			if(!elementName.equals("project")) {
				if(elementName.equals("project_number")) {
					aktuellerTag = "project_number";
				} else if(elementName.equals("project_name")) {
					aktuellerTag = "project_name";
				} else if(elementName.equals("project_manager")) {
					aktuellerTag = "project_manager";
					// Kept until endElement, since the person is added only once its text is
					// complete.
					this.attributes = getAttributes(attributes);
				} else if(elementName.equals("project_merchant")) {
					aktuellerTag = "project_merchant";
					this.attributes = getAttributes(attributes);
				} else if(elementName.equals("order_responsible_person")) {
					aktuellerTag = "order_responsible_person";
					this.attributes = getAttributes(attributes);
				} else if(elementName.equals("effective_plan")) {
					aktuellerTag = "effective_plan";
				} else if(elementName.equals("archieved_erp")) {
					aktuellerTag = "archieved_erp";
				} else if(elementName.equals("landed_cost")) {
					aktuellerTag = "landed_cost";
				} else if(elementName.equals("total_cost")) {
					aktuellerTag = "total_cost";
				} else if(elementName.equals("brutto_marge")) {
					aktuellerTag = "brutto_marge";
				} else if(elementName.equals("netto_marge")) {
					aktuellerTag = "netto_marge";
				} else if(elementName.equals("revenues_plan")) {
					aktuellerTag = "revenues_plan";
				} else if(elementName.equals("customer")) {
					aktuellerTag = "customer";
					aktuellerContainer = "customer";
					// Switching the container means customer_name and customer_number are matched
					// only inside a customer.
					xmlCompany = new XmlCompany();
				}
			}
		} else if(aktuellerContainer.equals("customer")) {
			if(!elementName.equals("customer")) {
				if(elementName.equals("customer_name")) {
					aktuellerTag = "customer_name";
				} else if(elementName.equals("customer_number")) {
					aktuellerTag = "customer_number";
				}
			}
		}
	}
	
	
	/**
	 * Keys are local names, with the qualified name used when the local name is empty; attributes
	 * with a null local name are dropped. Null input gives an empty map.
	 */
	public Map<String, String> getAttributes(Attributes attributes) {
		final Map<String, String> attributeMap = new HashMap<String, String>();
		if(attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				String attributeName = attributes.getLocalName(i);
				if (attributeName != null) {
					if ("".equals(attributeName)) {
						attributeName = attributes.getQName(i);
					}
					attributeMap.put(attributeName, attributes.getValue(i));
				}
			}
		}
		return attributeMap;
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qualifiedName) {
		final String elementName = "".equals(localName) ? qualifiedName : localName;
		
		if(elementName.equals("header")) {
			aktuellerTag = "root_xml_vorlage";
			aktuellerContainer = "root_xml_vorlage";
		} else if(elementName.equals("project")) {
			aktuellerTag = "root_xml_vorlage";
			aktuellerContainer = "root_xml_vorlage";
			// A project joins the list only at its closing tag.
			xmlProjektList.add(xmlProjekt);
		} else if(elementName.equals("translations")) {
			aktuellerTag = "root_xml_vorlage";
			aktuellerContainer = "root_xml_vorlage";
		} else if(elementName.equals("customer")) {
			aktuellerTag = "project";
			aktuellerContainer = "project";
			// The customer is attached when it closes, and the container returns to project so the
			// remaining project fields are read again.
			xmlProjekt.setCompany(xmlCompany);
		} else if(aktuellerContainer.equals("project") && !tempCharacterString.equals("")) {
			// Each person is added once, with the whole text collected for the element, and an element
			// without text adds none. Team is null when the element lacks a team attribute.
			if(elementName.equals("project_manager")) {
				xmlProjekt.addNameProjektleiter(tempCharacterString, attributes != null ? attributes.get("team") : "");
			} else if(elementName.equals("project_merchant")) {
				xmlProjekt.addNameProjektkaufmann(tempCharacterString, attributes != null ? attributes.get("team") : "");
			} else if(elementName.equals("order_responsible_person")) {
				xmlProjekt.addNameOrderverantwortlicher(tempCharacterString, attributes != null ? attributes.get("team") : "");
			}
		}
		//nach einem Element gilt wieder der Abschnitt: Leerraum bis zum naechsten Tag setzt nichts
		aktuellerTag = aktuellerContainer;
		tempCharacterString = "";
	}
	@Override
	public void characters(char[] buf, int offset, int len) throws SAXException {
		// SAX may split one element's text into several calls. The text is appended, and each
		// setter below is called again with everything so far, so the last call leaves the full
		// text: chunks "Pro" and "jekt A" first set "Pro", then "Projekt A".
		final String text = new String(buf, offset, len);
		if(tempCharacterString.equals("")) {
			tempCharacterString = text;
		} else {
			tempCharacterString += text; 
		}
		
		// Person elements are not set here; endElement adds them once.
		if(aktuellerContainer.equals("header")) {
			if(!aktuellerTag.equals("header")) {
				if(aktuellerTag.equals("filter_criterion")) {
					setFilterkriterium(tempCharacterString);
				} else if(aktuellerTag.equals("min_value")) {
					setMinWert(tempCharacterString);
				} else if(aktuellerTag.equals("max_value")) {
					setMaxWert(tempCharacterString);
				}
			}
		} else if(aktuellerContainer.equals("project")) {
			if(!aktuellerTag.equals("project")) {
				if(aktuellerTag.equals("project_number")) {
					xmlProjekt.setNummer(tempCharacterString);
				} else if(aktuellerTag.equals("project_name")) {
					xmlProjekt.setName(tempCharacterString);
				} else if(aktuellerTag.equals("effective_plan")) {
					xmlProjekt.setEffektiverPlan(tempCharacterString);
				} else if(aktuellerTag.equals("archieved_erp")) {
					xmlProjekt.setGeleistetErp(tempCharacterString);
				} else if(aktuellerTag.equals("landed_cost")) {
					xmlProjekt.setLandedCost(tempCharacterString);
				} else if(aktuellerTag.equals("total_cost")) {
					xmlProjekt.setTotalCost(tempCharacterString);
				} else if(aktuellerTag.equals("brutto_marge")) {
					xmlProjekt.setBruttoMarge(tempCharacterString);
				} else if(aktuellerTag.equals("netto_marge")) {
					xmlProjekt.setNettoMarge(tempCharacterString);
				} else if(aktuellerTag.equals("revenues_plan")) {
					xmlProjekt.setRevenuesPlan(tempCharacterString);
				}
			}
		} else if(aktuellerContainer.equals("customer")) {
			if(!aktuellerTag.equals("customer")) {
				if(aktuellerTag.equals("customer_name")) {
					xmlCompany.setCompanyName(tempCharacterString);
				} else if(aktuellerTag.equals("customer_number")) {
					xmlCompany.setNumber(tempCharacterString);
				}
			}
		}
	}


	public String getMaxWert() {
		return maxWert;
	}


	public void setMaxWert(String maxWert) {
		this.maxWert = maxWert;
	}


	public String getMinWert() {
		return minWert;
	}


	public void setMinWert(String minWert) {
		this.minWert = minWert;
	}


	public String getFilterkriterium() {
		return filterkriterium;
	}


	public void setFilterkriterium(String filterkriterium) {
		this.filterkriterium = filterkriterium;
	}


	/**
	 * Appends to the parsed list, so iteration and size include the added project.
	 */
	public void addXmlProjekt(XmlProject xmlProjekt) {
		xmlProjektList.add(xmlProjekt);
	}


	@Override
	public Iterator<XmlProject> iterator() {
		return xmlProjektList.iterator();
	}


	public int size() {
		return xmlProjektList.size();
	}


	public String getTranslation(String key) {
		// Returns the key itself when it has no translation: "status" without a translated entry
		// gives "status".
		return translationMap.get(key) == null ? key : translationMap.get(key);
	}
}
