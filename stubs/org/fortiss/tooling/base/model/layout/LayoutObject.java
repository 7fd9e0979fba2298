// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.layout;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Base of Point and Dimension: an EObject of int attributes. Their EClasses lie in one small
 * EPackage whose factory creates these classes, so that EcoreUtil.copy gives a Point or a Dimension.
 */
abstract class LayoutObject extends DynamicEObjectImpl {

	private static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

	static final EClass POINT = createEClass("Point", "x", "y");

	static final EClass DIMENSION = createEClass("Dimension", "width", "height");

	static {

		PACKAGE.setEFactoryInstance(new EFactoryImpl() {

			@Override
			public EObject create(EClass eClass) {

				return eClass == POINT ? new Point(0, 0) : new Dimension(0, 0);
			}
		});
	}

	private static EClass createEClass(String name, String... attributeNames) {

		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		for (String attributeName : attributeNames) {

			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(attributeName);
			attribute.setEType(EcorePackage.Literals.EINT);
			eClass.getEStructuralFeatures().add(attribute);
		}
		PACKAGE.getEClassifiers().add(eClass);
		return eClass;
	}

	LayoutObject(EClass eClass, int first, int second) {

		super(eClass);
		set(0, first);
		set(1, second);
	}

	int get(int attribute) {

		return (Integer) eGet(eClass().getEStructuralFeature(attribute));
	}

	void set(int attribute, int value) {

		eSet(eClass().getEStructuralFeature(attribute), value);
	}
}
