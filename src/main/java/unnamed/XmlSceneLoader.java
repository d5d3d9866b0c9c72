package unnamed;

import geom.Matrix;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlSceneLoader {

    private Context2 workspace;
    private HelpInfo callback = null;

    private static int counter;
    private static final String[] strings;

    static {
        String[] table = new String[52];
        int count = 0;
        setCounter(0);
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0004';
        int offset = -1;
        decode:
        while (offset + 1 < packedLength) {
            int key = 100;
            offset++;
            String part = packed.substring(offset, offset + partLength);
            int stage = -1;
            while (true) {
                // each character is XOR-ed with the key and a mask chosen by its position
                char[] chars = part.toCharArray();
                int pos = 0;
                do {
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 107;
                            break;
                        case 1:
                            mask = 77;
                            break;
                        case 2:
                            mask = 26;
                            break;
                        case 3:
                            mask = 32;
                            break;
                        case 4:
                            mask = 93;
                            break;
                        case 5:
                            mask = 34;
                            break;
                        default:
                            mask = 49;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                    pos++;
                } while (pos < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        table[count++] = value;
                        if ((offset += partLength) < packedLength) {
                            partLength = packed.charAt(offset);
                            break;
                        }
                        break decode;
                    default:
                        table[count++] = value;
                        if ((offset += partLength) < packedLength) {
                            partLength = packed.charAt(offset);
                            continue decode;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0011';
                        offset = -1;
                        break;
                }
                key = 58;
                offset++;
                part = packed.substring(offset, offset + partLength);
                stage = 0;
            }
        }
        strings = table;
    }

    public XmlSceneLoader(Context2 workspace, HelpInfo callback) {
        int flag = getCounter();
        this.workspace = workspace;
        setCallback(callback);
        if (flag != 0) {
            RuntimeState.update(new RuntimeState[1]);
        }
    }

    public void setCallback(HelpInfo callback) {
        this.callback = callback;
    }

    private static boolean hasContent(ImportResult targetItem) {
		if(targetItem == null) {
			return false;
		}
		if(targetItem.getParent() == null) {
			return true;
		}
		if(targetItem.getItems() != null && targetItem.getItems().size() > 0) {
			return true;
		}
		if(targetItem.getChildren() == null || targetItem.getChildren().size() == 0) {
			return false;
		}
		for(ImportResult cur : targetItem.getChildren()) {
			if(hasContent(cur)) {
				return true;
			}
		}
		return false;
	}

    // Collects every item without content, together with its parent
	private void collectEmpty(ImportResult importRootElement, List<PropertyMap> emptyItems) {

		if(importRootElement == null)
			return;

		if(!hasContent(importRootElement)) {
			PropertyMap item = new PropertyMap();
			item.put(strings[25], importRootElement.getParent());
			item.put(strings[1], importRootElement);
			emptyItems.add(item);
		}

		if( importRootElement.getChildren() != null) {
			for( ImportResult importItem : importRootElement.getChildren() ) {
				collectEmpty(importItem, emptyItems);
			}
    	}    
	}

    public boolean importDocument(String fileOfImportXmlName, Document3 destDocument, String importType) {
		
		ImportResult importedResult = parseDocument(fileOfImportXmlName, importType);

		if(importedResult == null) 
			return false;

		//1. Detach items without content
		List<PropertyMap> emptyItems = new ArrayList<>();
		collectEmpty(importedResult, emptyItems);

		for( PropertyMap emptyItem : emptyItems) {

			ImportResult emptyRootItem = (ImportResult)emptyItem.get( (Object) strings[6] );
			ImportResult emptyParentRootItem = (ImportResult)emptyItem.get( (Object) strings[33] );	
			
			if( emptyRootItem != null && emptyParentRootItem != null ) {
				emptyRootItem.detachFrom(emptyParentRootItem);
			}
		}

		//2. Add imported objects to the document
		if( importedResult.getChildren() != null) {

			Map<Long, ChangeEvent2> importedItemMap = new HashMap<>();
			
			for( ImportResult importItem : importedResult.getChildren() ) {
				createObjects(importItem, destDocument, importedItemMap);
			}

			// document objects that share an id with a different imported object are deleted
			List<ChangeEvent2> errorObjects = new ArrayList<ChangeEvent2>();

			destDocument.forEachObject( (ChangeEvent2 mo) -> { 									
				ChangeEvent2 correspondImportObject = null;	
					correspondImportObject = importedItemMap.get(mo.getId()); 


				if( correspondImportObject != null && mo != correspondImportObject ) {
					errorObjects.add(mo);
				}
			});

			if(!CollectionUtil.isEmpty(errorObjects)) {
				PropertyMap propsForBatchDelete = new PropertyMap();
				propsForBatchDelete.put(strings[3], errorObjects);
				propsForBatchDelete.put(strings[8], true);
				this.workspace.batchDelete(propsForBatchDelete);
			}
		}			

		//3. Refresh and report the structure change
		SceneRefresher.refresh();

		destDocument.getNotifier().notifyChange(ChangeType.STRUCTURE_MODIFIED, destDocument, false, null); 

		return true;
	}

	public void createObjects(ImportResult importItem, Document3 destDocument, Map<Long, ChangeEvent2> importedItemMap) {

		if(importItem == null)
			return;

		Options options = AppContext.get(destDocument, Options.class);
		Date now = new Date();	
	
		String importItemNamespace = (String) importItem.getProperties().get( (Object) strings[40] );
		
		Document3 parentModelDoc = destDocument.findChild(importItemNamespace, null);
		if( parentModelDoc == null || parentModelDoc.getModel() == null) {
			//Create Model Object
			Model model = new Model(this.workspace);
			model.setName(importItemNamespace, false);
			model.setCreated(now);
			model.setUpdated(now, false);
			parentModelDoc = options.getEditor().addModel(model, destDocument, true);
		}

		List<Named> importItemMeshList = importItem.getItems();
		if( importItemMeshList != null ) {
			for( int j = 0; j < importItemMeshList.size(); j++ ) {

				Named importMeshItem = importItemMeshList.get(j);
				ChangeEvent2 meshChangeEvent2 = importMeshItem.createObject(true, this.workspace, options, false, false);
				if(meshChangeEvent2 != null) {	

					meshChangeEvent2.setCreated(now);		
					meshChangeEvent2.setModified(now);

					options.getEditor().addObject(meshChangeEvent2, parentModelDoc, new InsertOptions(false, false, false), true, -1, null);
					importedItemMap.put(meshChangeEvent2.getId(), meshChangeEvent2);
				}
			}
		}

		if( importItem.getChildren() != null) {
			for( ImportResult subItem : importItem.getChildren() ) {
				createObjects(subItem, parentModelDoc, importedItemMap);
			}
		}
	}

	public ImportResult parseDocument(String fileOfImportXmlName, String importType) {
       
        int flag = getCounter();
        ImportResult typedImportResult = null;

		try {
			//0. Parse Document From File
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			Document doc = null;
			File file = new File(fileOfImportXmlName);
			try {
				// external entities and DTDs are not loaded
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(file);
				
			}
			catch (Exception ex) {
				Log.logger.error( strings[45] + fileOfImportXmlName);
			}

			if(doc == null)
				return null;
		
			doc.getDocumentElement().normalize();
			Element rootElement = null;
			rootElement = doc.getDocumentElement();	

			PropertyMap parentNamespaceItems = new PropertyMap();
			
			NodeList namespaceFirstNodes = rootElement.getElementsByTagName(strings[32]);		

			//1. Capture the Define Namespace
			if( namespaceFirstNodes != null &&  namespaceFirstNodes.getLength()>0 ) { 

				
				for (int i = 0; i < namespaceFirstNodes.getLength(); i++) {

					Element childNode = (Element)namespaceFirstNodes.item(i);		
				
					String id		= XmlUtil.getAttribute(childNode, strings[44]);	
					String label 	= XmlUtil.getAttribute(childNode, strings[43]);
					String nsKind	= XmlUtil.getAttribute(childNode, strings[23]);

					ImportResult childResult = new ImportResult();
					PropertyMap childProperties = new PropertyMap();
					childResult.setName(id);
					childProperties.put(strings[9], (Object) label);
					childProperties.put(strings[47], (Object) nsKind);
					childResult.setProperties(childProperties);

					parentNamespaceItems.put(id, childResult);

				}			
			}		

			//2. Capture Definite Type Namespace
			PropertyMap typedImportProperties = new PropertyMap();

			if(importType == null) {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[16]);
				typedImportProperties.put(strings[9], (Object) strings[39]);
				typedImportResult.setProperties(typedImportProperties);
			} else if (importType.equals(strings[10])) {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[20]);
				typedImportProperties.put(strings[9], (Object) strings[30]);
				typedImportResult.setProperties(typedImportProperties);
			} else if (importType.equals(strings[4])) {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[31]);
				PropertyMap typedImportProperties1 = new PropertyMap();
				typedImportProperties1.put(strings[9], (Object) strings[51]);
				typedImportResult.setProperties(typedImportProperties1);
			} else if (importType.equals(strings[0])) {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[35]);
				typedImportProperties.put(strings[9], (Object) strings[48]);
				typedImportResult.setProperties(typedImportProperties);
			} else if (importType.equals(strings[50])) {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[42]);
				typedImportProperties.put(strings[9], (Object) strings[14]);
				typedImportResult.setProperties(typedImportProperties);
			} else if (importType.equals(strings[46])) {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[36]);
				typedImportProperties.put(strings[9], (Object) strings[12]);
				typedImportResult.setProperties(typedImportProperties);
			} else {
				typedImportResult = new ImportResult();
				typedImportResult.setName(strings[39]);
				typedImportProperties.put(strings[9], (Object) strings[39]);
				typedImportResult.setProperties(typedImportProperties);
			}

			// namespaces without a known parent go directly below the typed result
			for( int i = 0; i < parentNamespaceItems.size(); i++  ) {

				ImportResult childItem  = (ImportResult)parentNamespaceItems.get( (Object) (String)parentNamespaceItems.keyAt(i));		
				PropertyMap childItemProperties = childItem.getProperties();

				String parentName = (String)childItemProperties.get((Object) strings[22]);

				ImportResult parentItem =  (ImportResult)parentNamespaceItems.get((Object) parentName);

				if( parentItem == null) {
					typedImportResult.addChild(childItem);
				}
				else {
					parentItem.addChild(childItem);
				}		
			}

			//3. Capture Child Instances
			NodeList childInstanceList = rootElement.getElementsByTagName(strings[17]);

			if (childInstanceList != null &&  childInstanceList.getLength()>0 ) { 
			
				for ( int i = 0; i < childInstanceList.getLength(); i++) {                
					Element childNode = (Element)childInstanceList.item(i);	

					String type	 			= XmlUtil.getAttribute(childNode, strings[19]);
					String id				= XmlUtil.getAttribute(childNode, strings[21]);
					String parentName		= XmlUtil.getAttribute(childNode, strings[11]);	
				
					double minX = 0.0;
					double minY = 0.0;
					double maxX = 0.0;
					double maxY = 0.0;
				

					Matrix transform = new Matrix();      		

					String textValue = "";
					String[] numberString = null;

					textValue = XmlUtil.getText(childNode, strings[5]);    
					textValue = textValue.trim();
					numberString = textValue.split(" ");
					transform.m00 =Double.parseDouble(numberString[0].trim());                    
					transform.m10 =Double.parseDouble(numberString[1].trim());                    
					transform.m20 =Double.parseDouble(numberString[2].trim()); 
					

					textValue = XmlUtil.getText(childNode, strings[15]);		 
					textValue = textValue.trim();						 
					numberString = textValue.split(" ");                                                                                                                      
					transform.m01 =Double.parseDouble(numberString[0].trim());                                                                                                                            
					transform.m11 =Double.parseDouble(numberString[1].trim());                                                                                                                            
					transform.m21 =Double.parseDouble(numberString[2].trim()); 

					textValue = XmlUtil.getText(childNode, strings[26]);	
					textValue = textValue.trim();
					numberString = textValue.split(" ");			
					transform.m02 =Double.parseDouble(numberString[0].trim());               	
					transform.m12 =Double.parseDouble(numberString[1].trim());               	
					transform.m22 =Double.parseDouble(numberString[2].trim());

					textValue = XmlUtil.getText(childNode, strings[24]);	
					textValue = textValue.trim();
					numberString = textValue.split(" ");
					transform.m03 =Double.parseDouble(numberString[0].trim());               	
					transform.m13 =Double.parseDouble(numberString[1].trim());               	
					transform.m23 =Double.parseDouble(numberString[2].trim()); 
					transform.m33 = 1.0;

					String widthText = XmlUtil.getText(childNode, strings[28]);
					if(widthText != null)
						minX = Double.parseDouble(widthText);				
					widthText = XmlUtil.getText(childNode, strings[41]);
					if(widthText != null)
						minY = Double.parseDouble(widthText);
					widthText = XmlUtil.getText(childNode, strings[34]);
					if(widthText != null)
						maxX = Double.parseDouble(widthText);	
					widthText = XmlUtil.getText(childNode, strings[13]);
					if(widthText != null)
						maxY = Double.parseDouble(widthText);

					Named sceneItem = null;

					AttributeMap objectProperties = new AttributeMap();
					objectProperties.load(childNode);
						
					if (type.equals(strings[49])) {
						if( importType == null || importType.equals(strings[49]) ) { 
							LightBuilder LightObjBuilder = new LightBuilder();
							LightObjBuilder.minX = minX;
							LightObjBuilder.minY = minY;
							LightObjBuilder.maxX = maxX;
							LightObjBuilder.maxY = maxY;
							sceneItem = LightObjBuilder; 
						}
					} else if (type.equals(strings[38]) || type.equals(strings[2])) {
						if( importType == null || importType.equals(strings[2]) ) {
							TransformInfo groupObjBuilder = new TransformInfo();
							groupObjBuilder.minX = minX;
							groupObjBuilder.minY = minY;
							groupObjBuilder.maxX = maxX;
							groupObjBuilder.maxY = maxY;			
							groupObjBuilder.label = type;
							sceneItem = groupObjBuilder;  
						}
					} else if (type.equals(strings[29]) || type.equals(strings[7]) || type.equals(strings[18])) {
						if( importType == null || importType.equals(type) ) {
							MeshBuilder meshBuilder = new MeshBuilder();
							meshBuilder.minX = minX;
							meshBuilder.minY = minY;
							meshBuilder.maxX = maxX;
							meshBuilder.maxY = maxY;
							sceneItem = meshBuilder; 
						}
					}

					if(sceneItem != null ) {
						sceneItem.setId(id.replace(" ", ""));
						sceneItem.setTransform(transform);
						sceneItem.properties.putAll(objectProperties);
						sceneItem.properties.put(strings[37], (Object) type);
						sceneItem.helpInfo = this.callback;
						attachToParent(sceneItem, parentName, parentNamespaceItems, typedImportResult);
					}
				}	
			}	


		} catch (Exception e) {	
			Log.logger.error( strings[27] + e.getMessage());
		}			

		if (RuntimeState.current() == null) {
			setCounter(flag + 1);
		}
		return typedImportResult;
	}

    private void attachToParent(Named item, String parentId, PropertyMap parentItems, ImportResult typedImportResult) {
		ImportResult targetParent = (ImportResult)parentItems.get((Object) parentId);
		if(targetParent == null) {
			targetParent = typedImportResult;	
		}

		List<Named> childs = targetParent.getItems();
		if(childs == null) {
			childs = new ArrayList<>();
			targetParent.setItems(childs);
		}

		childs.add(item);	  
    }

    public static void setCounter(int param)
    {
        XmlSceneLoader.counter = param;
    }

    public static int getCounter()
    {
        return XmlSceneLoader.counter;
    }

    public static int getLimit() {
        if(getCounter() == 0)
            return 25;
        return 0;
    }
}
